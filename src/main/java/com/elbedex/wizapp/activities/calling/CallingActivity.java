package com.elbedex.wizapp.activities.calling;

// Screen body: written with its part.
public class CallingActivity extends CallingBaseActivity {
}
