/*
 * Payload of that response: a list of recommended addresses and a list of common addresses.
 */
package com.ralnoza.client.ui.instantcar.activity;

import com.ralnoza.client.ui.instantcar.bean.FrequentAddressModel;
import com.ralnoza.client.ui.instantcar.bean.RecommendAddress;

import java.util.List;

public class HistroyDownCarModel {
	public List<RecommendAddress> recommendList;
	public List<FrequentAddressModel> commonAddress;
}
