/*
 * Declares the Dagger component that joins AppModule and MessagingModule into one object graph for
 * the app. Its only members are members-injection methods, each taking an already built object and
 * filling that object's @Inject fields from the two modules. Providers marked @Singleton in those
 * modules give one shared instance per component, so every screen, loader and manager injected
 * through the same component sees the same managers, bus and request queue. The component must be
 * built with an AppModule that holds the Application before any inject call, because every
 * AppModule provider reads it.
 */
package com.tordevio.app;

import com.tordevio.app.dashboard.DashboardActivity;
import com.tordevio.app.dashboard.InfoCardFragment;
import com.tordevio.app.dashboard.MyTruckFragment;
import com.tordevio.app.dashboard.NewsItemFragment;
import com.tordevio.app.dashboard.PayrollFragment;
import com.tordevio.app.dashboard.TodoItemFragment;
import com.tordevio.app.documents.DocumentDetailActivity;
import com.tordevio.app.documents.DocumentDetailFragment;
import com.tordevio.app.documents.DocumentListActivity;
import com.tordevio.app.geotab.HOSActivity;
import com.tordevio.app.geotab.HOSUpdater;
import com.tordevio.app.inmotion.InMotionDetectorReferenceImpl;
import com.tordevio.app.inmotion.InMotionLockDialog;
import com.tordevio.app.loads.LoadDetailActivity;
import com.tordevio.app.loads.LoadDetailFragment;
import com.tordevio.app.loads.LoadListActivity;
import com.tordevio.app.loads.LoadListFragment;
import com.tordevio.app.loads.LoadTaskFragment;
import com.tordevio.app.loads.LocationUpdateView;
import com.tordevio.app.loads.StopMapActivity;
import com.tordevio.app.loads.TripPlannerActivity;
import com.tordevio.app.login.LoginActivity;
import com.tordevio.app.messaging.ConversationDetailActivity;
import com.tordevio.app.messaging.ConversationListActivity;
import com.tordevio.app.messaging.NewConversationActivity;
import com.tordevio.app.messaging.NewConversationFormActivity;
import com.tordevio.app.messaging.task.AllConversationsTaskFragment;
import com.tordevio.app.messaging.task.LoadContactsTaskFragment;
import com.tordevio.app.messaging.task.LoadFormVersionTaskFragment;
import com.tordevio.app.messaging.task.NewConversationFormVersionsTaskFragment;
import com.tordevio.app.messaging.task.OneConversationTaskFragment;
import com.tordevio.app.mytruck.TruckManager;
import com.tordevio.app.news.NewsDetailActivity;
import com.tordevio.app.news.NewsDetailFragment;
import com.tordevio.app.news.NewsListActivity;
import com.tordevio.app.opencab.OpenCabManager;
import com.tordevio.app.payroll.PaycheckListActivity;
import com.tordevio.app.payroll.PayrollManager;
import com.tordevio.app.rescanning.RescanRequestDetailActivity;
import com.tordevio.app.rescanning.RescanRequestDetailAdapter;
import com.tordevio.app.rescanning.RescanRequestListActivity;
import com.tordevio.app.rescanning.RescanTaskFragment;
import com.tordevio.app.routing.RouteManager;
import com.tordevio.app.scanning.DocumentPropertiesActivity;
import com.tordevio.app.scanning.DocumentPropertiesFragment;
import com.tordevio.app.scanning.ImageCaptureActivity;
import com.tordevio.app.scanning.ImageCropActivity;
import com.tordevio.app.scanning.ImageCropFragment;
import com.tordevio.app.scanning.ImagePreviewActivity;
import com.tordevio.app.scanning.PageImageFragment;
import com.tordevio.app.scanning.PageListActivity;
import com.tordevio.app.scanning.ResendDocumentActivity;
import com.tordevio.app.search.PoiManager;
import com.tordevio.app.settings.SettingsActivity;
import com.tordevio.app.settings.SoftwareNoticesActivity;
import com.tordevio.app.todo.TodoListActivity;
import com.tordevio.app.todo.TodoManager;
import com.tordevio.app.tracking.LocationReceiver;
import com.tordevio.app.tracking.TrackingManager;
import com.tordevio.app.videos.VideoActivity;
import com.tordevio.app.videos.VideoLibraryActivity;
import com.tordevio.sdk.auth.AuthManager;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.messaging.DbOpenHelper;
import com.tordevio.sdk.messaging.MessagingModule;
import com.tordevio.sdk.messaging.forms.FormFragment;
import com.tordevio.sdk.messaging.forms.loader.ContactsLoader;
import com.tordevio.sdk.messaging.forms.loader.ConversationLoader;
import com.tordevio.sdk.messaging.forms.loader.ConversationsLoader;
import com.tordevio.sdk.messaging.forms.loader.FormVersionLoader;
import com.tordevio.sdk.messaging.forms.loader.FormVersionsLoader;
import com.tordevio.sdk.messaging.forms.loader.NewsFeedLoader;
import com.tordevio.sdk.messaging.forms.loader.NewsItemLoader;
import com.tordevio.sdk.messaging.forms.loader.VideoLibraryLoader;
import com.tordevio.sdk.messaging.forms.loader.VideoLoader;
import com.tordevio.sdk.scanning.CropManager;
import com.tordevio.sdk.scanning.Document;
import com.tordevio.sdk.scanning.DocumentManager;
import com.tordevio.sdk.scanning.DocumentPage;
import com.tordevio.sdk.scanning.ImageManager;
import com.tordevio.sdk.scanning.RescanManager;
import com.tordevio.sdk.scanning.UploadService;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.tordevio.sdk.util.res.ResourceManager;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Dagger generates the implementation of this interface at build time, and a binding missing for
 * any injected field fails the build rather than the call. Dagger matches each inject call by the
 * argument's declared type. A subclass passed here gets only the fields declared up to that type,
 * so each class whose own fields need filling needs its own method.
 */
@Singleton
@Component(modules = {AppModule.class, MessagingModule.class})
public interface AppComponent {
    // Presenter is resolved from this package, since it has no import.
    void inject(Presenter presenter);


    // Activities and fragments are created by the platform rather than by Dagger, so they can only
    // get their fields through calls like these, usually made early in their lifecycle.
    void inject(DashboardActivity dashboardActivity);

    void inject(InfoCardFragment infoCardFragment);

    void inject(MyTruckFragment myTruckFragment);

    void inject(NewsItemFragment newsItemFragment);

    void inject(PayrollFragment payrollFragment);

    void inject(TodoItemFragment todoItemFragment);

    void inject(DocumentDetailActivity documentDetailActivity);

    void inject(DocumentDetailFragment documentDetailFragment);

    void inject(DocumentListActivity documentListActivity);


    // HOSUpdater is injected like the screens, so it can reach the same singletons the activities
    // use.
    void inject(HOSActivity hosActivity);

    void inject(HOSUpdater hosUpdater);

    // InMotionDetectorReferenceImpl is built with `new` inside AppModule's InMotionDetector
    // provider, and Dagger does not fill fields of objects a provider constructs itself, so this
    // method is how that instance gets its fields.
    void inject(InMotionDetectorReferenceImpl inMotionDetectorReference);

    void inject(InMotionLockDialog inMotionLockDialog);

    // The load screens and LoadTaskFragment below share the component's single LoadManager, so
    // state kept in it is visible to all of them.
    void inject(LoadDetailActivity loadDetailActivity);

    void inject(LoadDetailFragment loadDetailFragment);

    void inject(LoadListActivity loadListActivity);

    void inject(LoadListFragment loadListFragment);

    void inject(LoadTaskFragment loadTaskFragment);

    void inject(LocationUpdateView locationUpdateView);

    void inject(StopMapActivity stopMapActivity);

    void inject(TripPlannerActivity tripPlannerActivity);


    // LoginActivity is injected from this same component, so it shares the singleton AuthManager
    // and SessionManager with every other screen.
    void inject(LoginActivity loginActivity);

    void inject(ConversationDetailActivity conversationDetailActivity);

    void inject(ConversationListActivity conversationListActivity);

    void inject(NewConversationActivity newConversationActivity);

    void inject(NewConversationFormActivity newConversationFormActivity);

    // The messaging task fragments get bindings from MessagingModule as well as AppModule, since
    // the component joins both modules.
    void inject(AllConversationsTaskFragment allConversationsTaskFragment);

    void inject(LoadContactsTaskFragment loadContactsTaskFragment);

    void inject(LoadFormVersionTaskFragment loadFormVersionTaskFragment);

    void inject(NewConversationFormVersionsTaskFragment newConversationFormVersionsTaskFragment);

    void inject(OneConversationTaskFragment oneConversationTaskFragment);

    void inject(TruckManager truckManager);

    void inject(NewsDetailActivity newsDetailActivity);

    void inject(NewsDetailFragment newsDetailFragment);

    void inject(NewsListActivity newsListActivity);

    void inject(OpenCabManager openCabManager);

    void inject(PaycheckListActivity paycheckListActivity);

    void inject(PayrollManager payrollManager);

    void inject(RescanRequestDetailActivity rescanRequestDetailActivity);

    void inject(RescanRequestDetailAdapter rescanRequestDetailAdapter);

    void inject(RescanRequestListActivity rescanRequestListActivity);

    void inject(RescanTaskFragment rescanTaskFragment);

    // RouteManager has the same two-step setup as the other managers: the AppModule provider
    // builds it, then this method fills its fields.
    void inject(RouteManager routeManager);

    void inject(DocumentPropertiesActivity documentPropertiesActivity);

    void inject(DocumentPropertiesFragment documentPropertiesFragment);

    void inject(ImageCaptureActivity imageCaptureActivity);

    void inject(ImageCropActivity imageCropActivity);

    void inject(ImageCropFragment imageCropFragment);

    void inject(ImagePreviewActivity imagePreviewActivity);

    void inject(PageImageFragment pageImageFragment);

    void inject(PageListActivity pageListActivity);

    void inject(ResendDocumentActivity resendDocumentActivity);

    void inject(PoiManager poiManager);

    void inject(SettingsActivity settingsActivity);

    void inject(SoftwareNoticesActivity softwareNoticesActivity);

    void inject(TodoListActivity todoListActivity);

    void inject(TodoManager todoManager);

    // LocationReceiver is injected like the screens, so it shares the single TrackingManager that
    // AppModule provides.
    void inject(LocationReceiver locationReceiver);

    void inject(TrackingManager trackingManager);

    void inject(VideoActivity videoActivity);

    void inject(VideoLibraryActivity videoLibraryActivity);


    // AuthManager, LoadManager and ConversationManager come from the SDK packages but are provided
    // by AppModule with `new`, so their field injection also goes through this component.
    void inject(AuthManager authManager);

    void inject(LoadManager loadManager);

    void inject(ConversationManager conversationManager);

    // DbOpenHelper is injected like the SDK managers and loaders, so it draws on the same graph.
    void inject(DbOpenHelper dbOpenHelper);

    // The loaders below get their fields here rather than from their own constructors, so each
    // must be passed in before it first uses an injected field.
    void inject(FormFragment formFragment);

    void inject(ContactsLoader contactsLoader);

    void inject(ConversationLoader conversationLoader);

    void inject(ConversationsLoader conversationsLoader);

    void inject(FormVersionLoader formVersionLoader);

    void inject(FormVersionsLoader formVersionsLoader);

    void inject(NewsFeedLoader newsFeedLoader);

    void inject(NewsItemLoader newsItemLoader);

    void inject(VideoLibraryLoader videoLibraryLoader);

    void inject(VideoLoader videoLoader);

    // CropManager, ImageManager and UploadService have no provider in AppModule, so whoever
    // creates them must call inject before using their injected fields.
    void inject(CropManager cropManager);

    // Document objects reach callers through AppModule's unscoped provider, which returns the
    // application's current document rather than a Dagger-built one. Any of its fields therefore
    // come only from this method.
    void inject(Document document);

    void inject(DocumentManager documentManager);

    // DocumentPage instances from the provider call their own inject with the application, which
    // routes through this method.
    void inject(DocumentPage documentPage);

    void inject(ImageManager imageManager);

    void inject(RescanManager rescanManager);

    void inject(UploadService uploadService);

    // The application object itself can be injected, which lets it take members from the graph
    // built around it.
    void inject(InjectingApplication injectingApplication);

    // ResourceManager is a singleton built with `new` in AppModule, so its fields are filled only
    // through this method.
    void inject(ResourceManager resourceManager);

}
