package com.ralnoza.client.ui.instantcar.bean;

/**
 * The user came back from opening the WeChat pay score.
 */
public class YGAPayScoreEvent {


}
