package com.tordevio.app.todo;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's to-dos as the dashboard last sent them (its to-do item's "todos" property: objects
 * with a "handle" and a "title"), kept for the to-do list.
 */
public class TodoManager {
    private final List<String> mTitles = new ArrayList<>();

    public TodoManager(Application app) {
    }

    public synchronized void setTodos(JsonArray todos) {
        mTitles.clear();
        if (todos != null) {
            for (JsonElement todo : todos) {
                if (todo.isJsonObject() && todo.getAsJsonObject().has("title")) {
                    mTitles.add(todo.getAsJsonObject().get("title").getAsString());
                }
            }
        }
    }

    /** The titles of the to-dos, in the order the backend sent them. */
    public synchronized List<String> getTodoTitles() {
        return new ArrayList<>(mTitles);
    }
}
