package com.tordevio.app.todo;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tordevio.app.R;
import com.tordevio.app.scanning.PageListActivity;

/**
 * The driver's to-do list. So far only the part that the scan flow needs: the crop screen returns
 * here with ARG_RESTART_PAGE_LIST, and the page list of the current document opens on top.
 */
public class TodoListActivity extends AppCompatActivity {
    public static final String ARG_RESTART_PAGE_LIST = "ARG_RESTART_PAGE_LIST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_list);
        if (savedInstanceState == null && getIntent().getBooleanExtra(ARG_RESTART_PAGE_LIST, false)) {
            startActivity(new Intent(this, PageListActivity.class));
        }
    }
}
