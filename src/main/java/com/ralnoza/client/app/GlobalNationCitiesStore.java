/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.ralnoza.client.app;

public class GlobalNationCitiesStore {
}
