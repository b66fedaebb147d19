/*
 * Empty class with no fields or methods; it holds no data and has no behaviour.
 */
package com.by.mato.rolan.dataObjects;

public class SampleDataObject {}
