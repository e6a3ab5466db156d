/*
 * Resolves a conversation id, looking up a message (Tx) by UUID when no id is given. It then loads
 * that conversation and resolves its messages before returning it.
 */
package com.tordevio.sdk.messaging.forms.loader;

import android.content.Context;

import com.tordevio.sdk.messaging.dao.Conversation;
import com.tordevio.sdk.messaging.dao.DaoSession;
import com.tordevio.sdk.messaging.dao.Tx;
import com.tordevio.sdk.messaging.dao.TxDao;
import com.tordevio.sdk.util.CallableLoader;

import java.util.List;

/**
 * One conversation with its messages, by id, or else by the UUID of one of its messages; null when
 * it is not stored.
 */
public class ConversationLoader extends CallableLoader<Conversation> {
    public ConversationLoader(Context context, DaoSession session, Long id, String transactionUuid) {
        super(context, () -> {
            Long conversationId = id;
            // An explicit id wins, and transactionUuid is read only when id is null; an unknown
            // UUID leaves the id null, so the result is null.
            if (conversationId == null) {
                final List<Tx> txs = session.getTxDao().queryBuilder()
                        .where(TxDao.Properties.Uuid.eq(transactionUuid)).limit(1).list();
                conversationId = txs.isEmpty() ? null : txs.get(0).getConversationId();
            }
            final Conversation conversation = conversationId == null ? null
                    : session.getConversationDao().load(conversationId);
            if (conversation != null) {
                // Touching the lazily loaded to-many list makes greenDAO fetch and cache the
                // messages here, inside the callable.
                conversation.getTxs();
            }
            return conversation;
        });
    }
}
