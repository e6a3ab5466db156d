/*
 * Gives the superclass a callable that lists all conversations from the session's conversation
 * DAO, sorted descending by UpdatedAt; nothing is filtered, so an empty table yields an empty
 * list.
 */
package com.tordevio.sdk.messaging.forms.loader;

import android.content.Context;

import com.tordevio.sdk.messaging.dao.Conversation;
import com.tordevio.sdk.messaging.dao.ConversationDao;
import com.tordevio.sdk.messaging.dao.DaoSession;
import com.tordevio.sdk.util.CallableLoader;

import java.util.List;

/**
 * Every stored conversation, the most recently updated first.
 */
public class ConversationsLoader extends CallableLoader<List<Conversation>> {
    public ConversationsLoader(Context context, DaoSession session) {
        super(context, () -> session.getConversationDao().queryBuilder()
                .orderDesc(ConversationDao.Properties.UpdatedAt).list());
    }
}
