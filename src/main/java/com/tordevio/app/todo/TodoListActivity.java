package com.tordevio.app.todo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordevio.app.InjectingActionBarMotionActivity;
import com.tordevio.app.R;
import com.tordevio.app.scanning.PageListActivity;
import com.tordevio.sdk.util.inject.InjectingApplication;

import java.util.List;

import javax.inject.Inject;

/**
 * The driver's to-do list, as the dashboard's to-do card handed it to TodoManager. The crop screen
 * returns here with ARG_RESTART_PAGE_LIST, and the page list of the current document opens on top.
 */
public class TodoListActivity extends InjectingActionBarMotionActivity {
    public static final String ARG_RESTART_PAGE_LIST = "ARG_RESTART_PAGE_LIST";

    @Inject protected TodoManager mTodoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
        setContentView(R.layout.activity_todo_list);
        final List<String> titles = mTodoManager.getTodoTitles();
        ((ListView) findViewById(R.id.todo_list)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        findViewById(R.id.todo_empty).setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
        if (savedInstanceState == null && getIntent().getBooleanExtra(ARG_RESTART_PAGE_LIST, false)) {
            startActivity(new Intent(this, PageListActivity.class));
        }
    }
}
