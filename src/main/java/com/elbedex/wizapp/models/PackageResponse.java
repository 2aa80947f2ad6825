package com.elbedex.wizapp.models;

/**
 * A reply carrying one coach package under "data", as adapters.ApiResponse reads it.
 */
public class PackageResponse extends com.elbedex.wizapp.adapters.ApiResponse {
}
