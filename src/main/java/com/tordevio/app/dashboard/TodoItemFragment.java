package com.tordevio.app.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.tordevio.app.R;
import com.tordevio.app.todo.TodoListActivity;
import com.tordevio.sdk.scanning.DocumentManager;
import com.tordevio.sdk.util.DashboardItem;
import com.tordevio.sdk.util.inject.InjectingApplication;

import javax.inject.Inject;

/**
 * The to-do card: how many to-dos the item lists (property "todos"), the first of them, and the
 * scanned documents still waiting on this device. Tapping it opens the to-do list.
 */
public class TodoItemFragment extends DashboardFragment {
    @Inject protected DocumentManager mDocumentManager;

    public static TodoItemFragment newInstance(DashboardItem item) {
        TodoItemFragment f = new TodoItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DASHBOARD_ITEM, item);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) getActivity().getApplicationContext()).getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dashboard_card_todo, container, false);
        setRootView(v);
        updateHeader(v);
        final JsonArray todos = mDashboardItem.getProperties() == null ? null
                : mDashboardItem.getProperties().getAsJsonArray("todos");
        final int count = todos == null ? 0 : todos.size();
        ((TextView) v.findViewById(R.id.todo_count)).setText(
                getResources().getQuantityString(R.plurals.dashboard_todo_count, count, count));
        ((TextView) v.findViewById(R.id.todo_first)).setText(count == 0 ? ""
                : todos.get(0).getAsJsonObject().get("title").getAsString());
        // A tap anywhere on the card opens the full list.
        v.setOnClickListener(view -> startActivity(new Intent(getActivity(), TodoListActivity.class)));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounted on each resume, not only at creation; with zero waiting the line is hidden
        // rather than showing a zero count.
        final int waiting = mDocumentManager.getLocalDocuments().size();
        final TextView documents = mRootView.findViewById(R.id.todo_documents);
        documents.setText(getResources().getQuantityString(R.plurals.dashboard_todo_documents, waiting, waiting));
        documents.setVisibility(waiting == 0 ? View.GONE : View.VISIBLE);
    }
}
