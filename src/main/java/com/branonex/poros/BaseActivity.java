package com.branonex.poros;

import androidx.appcompat.app.AppCompatActivity;

/** Base of screens that need nothing more than an AppCompatActivity gives. */
public abstract class BaseActivity extends AppCompatActivity {
}
