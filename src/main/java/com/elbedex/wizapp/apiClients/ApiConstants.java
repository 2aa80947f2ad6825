package com.elbedex.wizapp.apiClients;

/**
 * The API constants under the name that screens importing utils.AppConstants use for them.
 */
public class ApiConstants extends AppConstants {
}
