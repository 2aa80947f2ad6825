package com.elbedex.wizapp.activities.matching;

// Screen body: written with its part.
public class MatchingMainActivity extends InjectableMatchingMainActivity {
}
