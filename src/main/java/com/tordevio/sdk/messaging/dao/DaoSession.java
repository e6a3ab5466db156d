/*
 * Builds one greenDAO session over a single SQLite database and gives access to twenty-one DAOs,
 * one per entity class. The constructor handles each DAO in turn: it takes the DAO's config from
 * the passed map and clones it. It gives the clone an identity scope of the requested type, builds
 * the DAO on that clone with this session, and registers the DAO under its entity class. The
 * cloned configs are kept so clear() can later empty every identity scope, while the DAOs are
 * handed out by plain getters. Every field is final and set once in the constructor, so a session
 * and its DAOs are created together and never swapped.
 */
package com.tordevio.sdk.messaging.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's config; each one carries this session's identity scope, and
     * clear() reaches the scopes through these fields.
     */
    private final DaoConfig formDaoConfig;
    private final DaoConfig formVersionDaoConfig;
    private final DaoConfig contactDaoConfig;
    private final DaoConfig txDaoConfig;
    private final DaoConfig conversationDaoConfig;
    private final DaoConfig transactionResponseFormDaoConfig;
    private final DaoConfig fieldDaoConfig;
    private final DaoConfig newsFeedDaoConfig;
    private final DaoConfig newsItemDaoConfig;
    private final DaoConfig videoLibraryDaoConfig;
    private final DaoConfig videoDaoConfig;
    private final DaoConfig videoEventDaoConfig;

    /**
     * DAOs built once in the constructor from the cloned configs and returned unchanged by the
     * getters below.
     */
    private final FormDao formDao;
    private final FormVersionDao formVersionDao;
    private final ContactDao contactDao;
    private final TxDao txDao;
    private final ConversationDao conversationDao;
    private final TransactionResponseFormDao transactionResponseFormDao;
    private final FieldDao fieldDao;
    private final NewsFeedDao newsFeedDao;
    private final NewsItemDao newsItemDao;
    private final VideoLibraryDao videoLibraryDao;
    private final VideoDao videoDao;
    private final VideoEventDao videoEventDao;
    /**
     * The later entities keep the same pairing of one config and one DAO field; because both are
     * final, any new pair must be assigned in the constructor or the class will not compile.
     */
    private final DaoConfig motionAgreementDaoConfig;
    private final MotionAgreementDao motionAgreementDao;
    private final DaoConfig screenDaoConfig;
    private final ScreenDao screenDao;
    private final DaoConfig todoCompletionDaoConfig;
    private final TodoCompletionDao todoCompletionDao;
    private final DaoConfig routeActivityDaoConfig;
    private final RouteActivityDao routeActivityDao;
    private final DaoConfig navigationAgreementDaoConfig;
    private final NavigationAgreementDao navigationAgreementDao;

    private final DaoConfig routePreferenceDaoConfig;
    private final RoutePreferenceDao routePreferenceDao;

    private final DaoConfig workflowDaoConfig;
    private final WorkflowDao workflowDao;

    private final DaoConfig loadChangeDaoConfig;
    private final LoadChangeDao loadChangeDao;

    private final DaoConfig locationUpdateDaoConfig;
    private final LocationUpdateDao locationUpdateDao;

    /**
     * The db goes to the superclass, and type decides which kind of identity scope every cloned
     * config gets. The daoConfigMap must hold an entry for each of the twenty-one DAO classes; a
     * missing key makes get return null and the clone call throw NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own config object, so the identity scope set up on the
        // next line belongs to this session and not to the map entry that other sessions are built
        // from. For example, two sessions made from the same map that both load a Form with key 5
        // each keep their own cached object.
        formDaoConfig = daoConfigMap.get(FormDao.class).clone();
        // This must run before the matching DAO is constructed below, because the DAO reads the
        // identity scope from its config when it is built.
        formDaoConfig.initIdentityScope(type);

        formVersionDaoConfig = daoConfigMap.get(FormVersionDao.class).clone();
        formVersionDaoConfig.initIdentityScope(type);

        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        txDaoConfig = daoConfigMap.get(TxDao.class).clone();
        txDaoConfig.initIdentityScope(type);

        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        transactionResponseFormDaoConfig = daoConfigMap.get(TransactionResponseFormDao.class).clone();
        transactionResponseFormDaoConfig.initIdentityScope(type);

        fieldDaoConfig = daoConfigMap.get(FieldDao.class).clone();
        fieldDaoConfig.initIdentityScope(type);

        newsFeedDaoConfig = daoConfigMap.get(NewsFeedDao.class).clone();
        newsFeedDaoConfig.initIdentityScope(type);

        newsItemDaoConfig = daoConfigMap.get(NewsItemDao.class).clone();
        newsItemDaoConfig.initIdentityScope(type);

        videoLibraryDaoConfig = daoConfigMap.get(VideoLibraryDao.class).clone();
        videoLibraryDaoConfig.initIdentityScope(type);

        videoDaoConfig = daoConfigMap.get(VideoDao.class).clone();
        videoDaoConfig.initIdentityScope(type);

        videoEventDaoConfig = daoConfigMap.get(VideoEventDao.class).clone();
        videoEventDaoConfig.initIdentityScope(type);
        motionAgreementDaoConfig = daoConfigMap.get(MotionAgreementDao.class).clone();
        motionAgreementDaoConfig.initIdentityScope(type);

        screenDaoConfig = daoConfigMap.get(ScreenDao.class).clone();
        screenDaoConfig.initIdentityScope(type);

        todoCompletionDaoConfig = daoConfigMap.get(TodoCompletionDao.class).clone();
        todoCompletionDaoConfig.initIdentityScope(type);

        routeActivityDaoConfig = daoConfigMap.get(RouteActivityDao.class).clone();
        routeActivityDaoConfig.initIdentityScope(type);

        navigationAgreementDaoConfig = daoConfigMap.get(NavigationAgreementDao.class).clone();
        navigationAgreementDaoConfig.initIdentityScope(type);

        routePreferenceDaoConfig = daoConfigMap.get(RoutePreferenceDao.class).clone();
        routePreferenceDaoConfig.initIdentityScope(type);

        workflowDaoConfig = daoConfigMap.get(WorkflowDao.class).clone();
        workflowDaoConfig.initIdentityScope(type);

        loadChangeDaoConfig = daoConfigMap.get(LoadChangeDao.class).clone();
        loadChangeDaoConfig.initIdentityScope(type);

        // This is the last config step, so every scope exists before the first DAO is created on
        // the following lines.
        locationUpdateDaoConfig = daoConfigMap.get(LocationUpdateDao.class).clone();
        locationUpdateDaoConfig.initIdentityScope(type);

        // Each DAO receives its cloned config and a reference back to this session. It therefore
        // works with this session's identity scope rather than a shared one.
        formDao = new FormDao(formDaoConfig, this);
        formVersionDao = new FormVersionDao(formVersionDaoConfig, this);
        contactDao = new ContactDao(contactDaoConfig, this);
        txDao = new TxDao(txDaoConfig, this);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        transactionResponseFormDao = new TransactionResponseFormDao(transactionResponseFormDaoConfig, this);
        fieldDao = new FieldDao(fieldDaoConfig, this);
        newsFeedDao = new NewsFeedDao(newsFeedDaoConfig, this);
        newsItemDao = new NewsItemDao(newsItemDaoConfig, this);
        videoLibraryDao = new VideoLibraryDao(videoLibraryDaoConfig, this);
        videoDao = new VideoDao(videoDaoConfig, this);
        videoEventDao = new VideoEventDao(videoEventDaoConfig, this);
        motionAgreementDao = new MotionAgreementDao(motionAgreementDaoConfig, this);

        screenDao = new ScreenDao(screenDaoConfig, this);
        todoCompletionDao = new TodoCompletionDao(todoCompletionDaoConfig, this);
        routeActivityDao = new RouteActivityDao(routeActivityDaoConfig, this);
        navigationAgreementDao = new NavigationAgreementDao(navigationAgreementDaoConfig, this);
        routePreferenceDao = new RoutePreferenceDao(routePreferenceDaoConfig, this);
        workflowDao = new WorkflowDao(workflowDaoConfig, this);
        loadChangeDao = new LoadChangeDao(loadChangeDaoConfig, this);
        locationUpdateDao = new LocationUpdateDao(locationUpdateDaoConfig, this);

        // Registration maps each entity class to its DAO in the superclass. The generic session
        // calls, such as insert, update, delete or load, take an entity or its class and use this
        // map to find the matching DAO. An entity class left out here cannot be handled through
        // those calls.
        registerDao(Form.class, formDao);
        registerDao(FormVersion.class, formVersionDao);
        registerDao(Contact.class, contactDao);
        registerDao(Tx.class, txDao);
        registerDao(Conversation.class, conversationDao);
        registerDao(TransactionResponseForm.class, transactionResponseFormDao);
        registerDao(Field.class, fieldDao);
        registerDao(NewsFeed.class, newsFeedDao);
        registerDao(NewsItem.class, newsItemDao);
        registerDao(VideoLibrary.class, videoLibraryDao);
        registerDao(Video.class, videoDao);
        registerDao(VideoEvent.class, videoEventDao);
        registerDao(MotionAgreement.class, motionAgreementDao);

        // The map is keyed by entity class, so each class should appear once; registering a second
        // DAO for the same class would replace the first in the lookup.
        registerDao(Screen.class, screenDao);
        registerDao(TodoCompletion.class, todoCompletionDao);
        registerDao(RouteActivity.class, routeActivityDao);
        registerDao(NavigationAgreement.class, navigationAgreementDao);
        registerDao(RoutePreference.class, routePreferenceDao);
        registerDao(Workflow.class, workflowDao);
        registerDao(LoadChange.class, loadChangeDao);
        registerDao(LocationUpdate.class, locationUpdateDao);
    }

    /**
     * Empties the identity scope of all twenty-one configs, so that later loads read rows from the
     * database again instead of returning cached objects. Stored rows and the DAO instances are
     * left untouched. Each scope's clear() is called without a null check, so this expects the
     * session to have been built with a scope type that actually creates a scope.
     */
    public void clear() {
        formDaoConfig.getIdentityScope().clear();
        formVersionDaoConfig.getIdentityScope().clear();
        contactDaoConfig.getIdentityScope().clear();
        txDaoConfig.getIdentityScope().clear();
        conversationDaoConfig.getIdentityScope().clear();
        transactionResponseFormDaoConfig.getIdentityScope().clear();
        fieldDaoConfig.getIdentityScope().clear();
        newsFeedDaoConfig.getIdentityScope().clear();
        newsItemDaoConfig.getIdentityScope().clear();
        videoLibraryDaoConfig.getIdentityScope().clear();
        videoDaoConfig.getIdentityScope().clear();
        videoEventDaoConfig.getIdentityScope().clear();
        motionAgreementDaoConfig.getIdentityScope().clear();

        // The entities added after the video group are cleared here too; a config left out of this
        // list would keep serving cached objects after clear().
        screenDaoConfig.getIdentityScope().clear();
        todoCompletionDaoConfig.getIdentityScope().clear();
        routeActivityDaoConfig.getIdentityScope().clear();
        navigationAgreementDaoConfig.getIdentityScope().clear();
        routePreferenceDaoConfig.getIdentityScope().clear();
        workflowDaoConfig.getIdentityScope().clear();
        loadChangeDaoConfig.getIdentityScope().clear();
        locationUpdateDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the instance built in the constructor, so repeated calls give the same
     * object bound to this session's database and scopes.
     */
    public FormDao getFormDao() {
        return formDao;
    }

    public FormVersionDao getFormVersionDao() {
        return formVersionDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public TxDao getTxDao() {
        return txDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public TransactionResponseFormDao getTransactionResponseFormDao() {
        return transactionResponseFormDao;
    }

    public FieldDao getFieldDao() {
        return fieldDao;
    }

    public NewsFeedDao getNewsFeedDao() {
        return newsFeedDao;
    }

    public NewsItemDao getNewsItemDao() {
        return newsItemDao;
    }

    public VideoLibraryDao getVideoLibraryDao() {
        return videoLibraryDao;
    }

    public VideoDao getVideoDao() {
        return videoDao;
    }

    public VideoEventDao getVideoEventDao() {
        return videoEventDao;
    }

    public MotionAgreementDao getMotionAgreementDao() {
        return motionAgreementDao;
    }

    /**
     * Like the getters above, this hands out the shared session-bound DAO; callers should not
     * expect a fresh instance per call.
     */
    public ScreenDao getScreenDao() {
        return screenDao;
    }

    public TodoCompletionDao getTodoCompletionDao() {
        return todoCompletionDao;
    }

    public RouteActivityDao getRouteActivityDao() {
        return routeActivityDao;
    }

    public NavigationAgreementDao getNavigationAgreementDao() {
        return navigationAgreementDao;
    }

    public RoutePreferenceDao getRoutePreferenceDao() {
        return routePreferenceDao;
    }

    public WorkflowDao getWorkflowDao() {
        return workflowDao;
    }

    public LoadChangeDao getLoadChangeDao() {
        return loadChangeDao;
    }

    /**
     * Last getter; the objects this DAO has cached are dropped by clear() along with those of
     * every other DAO in the session.
     */
    public LocationUpdateDao getLocationUpdateDao() {
        return locationUpdateDao;
    }

}
