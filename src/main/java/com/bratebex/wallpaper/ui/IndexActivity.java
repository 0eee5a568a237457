package com.bratebex.wallpaper.ui;

import com.draveto.module.smartapp.app.QXIndexActivity;

/**
 * Entry activity; all behaviour comes from QXIndexActivity.
 */
public class IndexActivity extends QXIndexActivity {
}
