/*
 * Supplies the app's shared services to the Dagger graph, building most of them from the
 * Application passed to the constructor. Most providers are @Singleton, so each runs once per
 * component, and later requests get the cached object. The current-document, document-page, batch,
 * progress-activity and app-mode providers are unscoped and run on every request. The document and
 * batch ones return state kept on the Application and create it there on first use. Dagger
 * resolves parameter dependencies first: the ImageLoader provider receives the singleton
 * RequestQueue.
 */
package com.tordevio.app;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.tordevio.app.documents.DocumentListActivity;
import com.tordevio.app.inmotion.InMotionDetector;
import com.tordevio.app.inmotion.InMotionDetectorReferenceImpl;
import com.tordevio.app.mytruck.TruckManager;
import com.tordevio.app.opencab.OpenCabManager;
import com.tordevio.app.payroll.PayrollManager;
import com.tordevio.app.routing.RouteManager;
import com.tordevio.app.todo.TodoManager;
import com.tordevio.app.tracking.TrackingManager;
import com.tordevio.sdk.auth.AuthManager;
import com.tordevio.sdk.auth.SessionManager;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.scanning.Document;
import com.tordevio.sdk.scanning.DocumentManager;
import com.tordevio.sdk.scanning.DocumentPage;
import com.tordevio.sdk.scanning.RescanManager;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.MemoryImageCache;
import com.tordevio.sdk.util.res.ResourceManager;

import dagger.Provides;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    /**
     * Read by every provider, so it must be set by the constructor before the component is built.
     */
    protected Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    /**
     * The app is bound under the platform type android.app.Application, so code asking for that
     * type gets this same object.
     */
    @Provides @Singleton
    public android.app.Application provideApplication() {
      return mApplication;
    }

    /**
     * Built from the application context, so the queue is not tied to any activity's lifetime.
     * Volley.newRequestQueue also starts the queue's dispatchers.
     */
    @Provides @Singleton
    public RequestQueue provideRequestQueue() {
        return Volley.newRequestQueue(mApplication.getApplicationContext());
    }

    @Provides @Singleton
    public AuthManager provideAuthManager() {
        return new AuthManager(mApplication);
    }

    @Provides @Singleton
    public TrackingManager provideTrackingManager() {
        return new TrackingManager(mApplication);
    }

    /**
     * Because this is a singleton, the MemoryImageCache made here is created once and shared by
     * every user of the loader.
     */
    @Provides @Singleton
    public ImageLoader provideImageLoader(RequestQueue requestQueue) {
        return new ImageLoader(requestQueue, new MemoryImageCache());
    }

    /**
     * The bus is owned and created by the application, and this provider only hands out that same
     * reference.
     */
    @Provides @Singleton
    public EventBus provideEventBus() {
        return mApplication.getEventBus();
    }
    
    /**
     * The provider runs once, so the session manager gets whatever authentication the application
     * held at the first request for it.
     */
    @Provides @Singleton
    public SessionManager provideSessionManager() {
        SessionManager sessionManager = new SessionManager();
        sessionManager.setAuthentication(mApplication.getAuthentication());
        return sessionManager;
    }
    
    @Provides @Singleton
    public IConfig provideConfiguration() {
        return new Config();
    }
    
    @Provides @Singleton
    public LoadManager provideLoadManager() {
        return new LoadManager(mApplication);
    }

    @Provides @Singleton
    public TodoManager provideTodoManager() {
        return new TodoManager(mApplication);
    }

    @Provides @Singleton
    public PayrollManager providePayrollManager() {
        return new PayrollManager(mApplication);
    }

    @Provides @Singleton
    public TruckManager provideTruckManager() {
        return new TruckManager(mApplication);
    }

    @Provides @Singleton
    public DocumentManager provideDocumentManager() {
        return new DocumentManager(mApplication);
    }

    @Provides @Singleton
    public InMotionDetector provideInMotionDetector() {
        return new InMotionDetectorReferenceImpl(mApplication);
    }

    @Provides @Singleton
    public RescanManager provideRescanManager() {
        return new RescanManager(mApplication);
    }

    @Provides @Singleton
    public ConversationManager provideConversationManager() {
        return new ConversationManager(mApplication);
    }

    /**
     * Unscoped, so every injection asks again and sees the application's document at that moment.
     * With none yet, createCurrentDocument makes one and the getter is read again. Later requests
     * return that same document until the application holds a different one.
     */
    @Provides
    public Document provideCurrentDocument() {
        if(mApplication.getCurrentDocument() != null) {
            return mApplication.getCurrentDocument();
        } else {
            mApplication.createCurrentDocument();
            return mApplication.getCurrentDocument();
        }
    }

    /**
     * Unscoped: each injection site gets its own new page, injected through the application.
     */
    @Provides
    public DocumentPage provideDocumentPage() {
        final DocumentPage documentPage = new DocumentPage();
        documentPage.inject(mApplication);
        return documentPage;
    }

    /**
     * Consumers must ask for List<Document> with the same "batch" name, or Dagger finds no
     * binding. The batch is created lazily on the application in the same way as the current
     * document.
     */
    @Provides @Named("batch") public List<Document> provideBatch() {
        if(mApplication.getBatch() != null) {
            return mApplication.getBatch();
        } else {
            mApplication.createBatch();
            return mApplication.getBatch();
        }
    }

    /**
     * Returns a Class object rather than an instance. Code that injects this name gets
     * DocumentListActivity as its target.
     */
    @Provides @Named("progress-activity") public Class provideProgressActivity() {
        return DocumentListActivity.class;
    }

    @Provides
    @Singleton
    public ResourceManager provideResourceManager() {
        return new ResourceManager(mApplication);
    }

    @Provides @Singleton
    public RouteManager provideRouteManager() { return new RouteManager(mApplication); }

    @Provides @Singleton
    public OpenCabManager provideOpenCabManager() { return new OpenCabManager(mApplication); }

    /**
     * Unscoped constant: each request gets AppMode.APP.
     */
    @Provides
    public AppMode provideAppMode() {
      return AppMode.APP;
    }

}
