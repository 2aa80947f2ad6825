package com.elbedex.wizapp.activities;

// Screen body: written with its part.
public class DashboardActivity extends InjectableDashboardActivity {
}
