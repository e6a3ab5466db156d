package com.tordevio.app;

// not yet built: import com.tordevio.app.dashboard.CarouselCardFragment;
import com.tordevio.app.dashboard.DashboardActivity;
// not yet built: import com.tordevio.app.dashboard.HOSFragment;
import com.tordevio.app.dashboard.InfoCardFragment;
// not yet built: import com.tordevio.app.dashboard.LoadItemFragment;
// not yet built: import com.tordevio.app.dashboard.MessageItemFragment;
import com.tordevio.app.dashboard.MyTruckFragment;
import com.tordevio.app.dashboard.NewsItemFragment;
import com.tordevio.app.dashboard.PayrollFragment;
import com.tordevio.app.dashboard.TodoItemFragment;
import com.tordevio.app.documents.DocumentDetailActivity;
// not yet built: import com.tordevio.app.documents.DocumentDetailAdapter;
import com.tordevio.app.documents.DocumentDetailFragment;
// not yet built: import com.tordevio.app.documents.DocumentDetailPageActivity;
import com.tordevio.app.documents.DocumentListActivity;
// not yet built: import com.tordevio.app.documents.DocumentListAdapter;
// not yet built: import com.tordevio.app.geotab.ClockService;
import com.tordevio.app.geotab.HOSActivity;
// not yet built: import com.tordevio.app.geotab.HOSService;
import com.tordevio.app.geotab.HOSUpdater;
// not yet built: import com.tordevio.app.inmotion.DriverStatusManager;
import com.tordevio.app.inmotion.InMotionDetectorReferenceImpl;
import com.tordevio.app.inmotion.InMotionLockDialog;
// not yet built: import com.tordevio.app.loads.AttachmentListActivity;
// not yet built: import com.tordevio.app.loads.AttachmentRecyclerFragment;
import com.tordevio.app.loads.LoadDetailActivity;
import com.tordevio.app.loads.LoadDetailFragment;
// not yet built: import com.tordevio.app.loads.LoadHandlerActivity;
import com.tordevio.app.loads.LoadListActivity;
import com.tordevio.app.loads.LoadListFragment;
import com.tordevio.app.loads.LoadTaskFragment;
// not yet built: import com.tordevio.app.loads.LocationUpdateService;
import com.tordevio.app.loads.LocationUpdateView;
import com.tordevio.app.loads.StopMapActivity;
// not yet built: import com.tordevio.app.loads.StopView;
import com.tordevio.app.loads.TripPlannerActivity;
// not yet built: import com.tordevio.app.loads.WeatherManager;
// not yet built: import com.tordevio.app.loads.workflow.WorkflowManager;
import com.tordevio.app.login.LoginActivity;
// not yet built: import com.tordevio.app.login.LoginFragment;
// not yet built: import com.tordevio.app.messaging.ChatFormReplyFragment;
import com.tordevio.app.messaging.ConversationDetailActivity;
// not yet built: import com.tordevio.app.messaging.ConversationDetailAdapter;
// not yet built: import com.tordevio.app.messaging.ConversationDetailFragment;
import com.tordevio.app.messaging.ConversationListActivity;
// not yet built: import com.tordevio.app.messaging.ConversationListFragment;
// not yet built: import com.tordevio.app.messaging.MessageDisplayActivity;
import com.tordevio.app.messaging.NewConversationActivity;
import com.tordevio.app.messaging.NewConversationFormActivity;
// not yet built: import com.tordevio.app.messaging.NewConversationFormVersionListFragment;
// not yet built: import com.tordevio.app.messaging.ReplyActivity;
import com.tordevio.app.messaging.task.AllConversationsTaskFragment;
import com.tordevio.app.messaging.task.LoadContactsTaskFragment;
import com.tordevio.app.messaging.task.LoadFormVersionTaskFragment;
import com.tordevio.app.messaging.task.NewConversationFormVersionsTaskFragment;
import com.tordevio.app.messaging.task.OneConversationTaskFragment;
import com.tordevio.app.mytruck.TruckManager;
// not yet built: import com.tordevio.app.navigation.MapDownloadActivity;
// not yet built: import com.tordevio.app.navigation.NavigationActivity;
// not yet built: import com.tordevio.app.navigation.NavigationService;
import com.tordevio.app.news.NewsDetailActivity;
import com.tordevio.app.news.NewsDetailFragment;
import com.tordevio.app.news.NewsListActivity;
import com.tordevio.app.opencab.OpenCabManager;
// not yet built: import com.tordevio.app.payroll.PaycheckDetailActivity;
// not yet built: import com.tordevio.app.payroll.PaycheckDetailFragment;
import com.tordevio.app.payroll.PaycheckListActivity;
// not yet built: import com.tordevio.app.payroll.PaycheckListFragment;
import com.tordevio.app.payroll.PayrollManager;
// not yet built: import com.tordevio.app.push.PushJobIntentService;
// not yet built: import com.tordevio.app.report.ReportManager;
import com.tordevio.app.rescanning.RescanRequestDetailActivity;
import com.tordevio.app.rescanning.RescanRequestDetailAdapter;
import com.tordevio.app.rescanning.RescanRequestListActivity;
// not yet built: import com.tordevio.app.rescanning.RescanRequestListAdapter;
import com.tordevio.app.rescanning.RescanTaskFragment;
// not yet built: import com.tordevio.app.routing.RouteLogManager;
import com.tordevio.app.routing.RouteManager;
// not yet built: import com.tordevio.app.scanning.CaptureActivity;
import com.tordevio.app.scanning.DocumentPropertiesActivity;
import com.tordevio.app.scanning.DocumentPropertiesFragment;
import com.tordevio.app.scanning.ImageCaptureActivity;
import com.tordevio.app.scanning.ImageCropActivity;
import com.tordevio.app.scanning.ImageCropFragment;
import com.tordevio.app.scanning.ImagePreviewActivity;
import com.tordevio.app.scanning.PageImageFragment;
import com.tordevio.app.scanning.PageListActivity;
// not yet built: import com.tordevio.app.scanning.PageListFragment;
// not yet built: import com.tordevio.app.scanning.PagePreviewActivity;
import com.tordevio.app.scanning.ResendDocumentActivity;
// not yet built: import com.tordevio.app.screens.ScreenActivity;
// not yet built: import com.tordevio.app.screens.ScreenCardAdapter;
// not yet built: import com.tordevio.app.search.GeocodeManager;
import com.tordevio.app.search.PoiManager;
import com.tordevio.app.settings.SettingsActivity;
import com.tordevio.app.settings.SoftwareNoticesActivity;
// not yet built: import com.tordevio.app.todo.LoadTodosTaskFragment;
import com.tordevio.app.todo.TodoListActivity;
// not yet built: import com.tordevio.app.todo.TodoListFragment;
import com.tordevio.app.todo.TodoManager;
import com.tordevio.app.tracking.LocationReceiver;
import com.tordevio.app.tracking.TrackingManager;
import com.tordevio.app.videos.VideoActivity;
import com.tordevio.app.videos.VideoLibraryActivity;
// not yet built: import com.tordevio.app.web.BrowserDownloadListener;
// not yet built: import com.tordevio.app.web.VideoEnabledWebChromeClient;
// not yet built: import com.tordevio.app.web.WebActivity;
// not yet built: import com.tordevio.app.web.WebDetailActivity;
// not yet built: import com.tordevio.sdk.auth.AppConfigManager;
import com.tordevio.sdk.auth.AuthManager;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.messaging.DbOpenHelper;
import com.tordevio.sdk.messaging.MessagingModule;
import com.tordevio.sdk.messaging.forms.FormFragment;
// not yet built: import com.tordevio.sdk.messaging.forms.internal.Entities;
// not yet built: import com.tordevio.sdk.messaging.forms.internal.TreeSync;
import com.tordevio.sdk.messaging.forms.loader.ContactsLoader;
import com.tordevio.sdk.messaging.forms.loader.ConversationLoader;
import com.tordevio.sdk.messaging.forms.loader.ConversationsLoader;
import com.tordevio.sdk.messaging.forms.loader.FormVersionLoader;
import com.tordevio.sdk.messaging.forms.loader.FormVersionsLoader;
import com.tordevio.sdk.messaging.forms.loader.NewsFeedLoader;
import com.tordevio.sdk.messaging.forms.loader.NewsItemLoader;
// not yet built: import com.tordevio.sdk.messaging.forms.loader.RoutePreferencesLoader;
// not yet built: import com.tordevio.sdk.messaging.forms.loader.ScreenLoader;
// not yet built: import com.tordevio.sdk.messaging.forms.loader.TodoCompletionsLoader;
import com.tordevio.sdk.messaging.forms.loader.VideoLibraryLoader;
import com.tordevio.sdk.messaging.forms.loader.VideoLoader;
// not yet built: import com.tordevio.sdk.messaging.forms.type.LoadListType;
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

@Singleton
@Component(modules = {AppModule.class, MessagingModule.class})
public interface AppComponent {
    // Each inject method fills the @Inject fields of the given instance. Dagger matches these
    // methods on the exact static type, so injecting a subclass through a parent's method only
    // sets the parent's fields; a new injectable class needs its own method here.
    void inject(Presenter presenter);

// not yet built:     void inject(SessionEventListener sessionEventListener);

    // Fragments, activities, adapters and views are created by the platform or by hand rather than
    // by Dagger, so they must call one of these methods themselves, typically before touching any
    // injected field.
// not yet built:     void inject(CarouselCardFragment carouselCardFragment);

    void inject(DashboardActivity dashboardActivity);

// not yet built:     void inject(HOSFragment hosFragment);

    void inject(InfoCardFragment infoCardFragment);

// not yet built:     void inject(LoadItemFragment loadItemFragment);

// not yet built:     void inject(MessageItemFragment messageItemFragment);

    void inject(MyTruckFragment myTruckFragment);

    void inject(NewsItemFragment newsItemFragment);

    void inject(PayrollFragment payrollFragment);

    void inject(TodoItemFragment todoItemFragment);

    void inject(DocumentDetailActivity documentDetailActivity);

// not yet built:     void inject(DocumentDetailAdapter documentDetailAdapter);

    void inject(DocumentDetailFragment documentDetailFragment);

// not yet built:     void inject(DocumentDetailPageActivity documentDetailPageActivity);

    void inject(DocumentListActivity documentListActivity);

// not yet built:     void inject(DocumentListAdapter documentListAdapter);

    // Services and the in-motion classes are injected here as well as being provided by AppModule.
    // Where a class is both constructed by a provider and passed to inject, its fields are filled
    // only if it calls inject on itself.
// not yet built:     void inject(ClockService clockService);

    void inject(HOSActivity hosActivity);

// not yet built:     void inject(HOSService hosService);

    void inject(HOSUpdater hosUpdater);

    // DriverStatusManager is built by AppModule with the application and then injected through
    // this method, so its constructor must not read injected fields.
// not yet built:     void inject(DriverStatusManager driverStatusManager);

    // The provider returns this implementation under the InMotionDetector interface; this method
    // injects fields declared on the implementation class.
    void inject(InMotionDetectorReferenceImpl inMotionDetectorReference);

    void inject(InMotionLockDialog inMotionLockDialog);

// not yet built:     void inject(AttachmentListActivity attachmentListActivity);

// not yet built:     void inject(AttachmentRecyclerFragment attachmentRecyclerFragment);

    void inject(LoadDetailActivity loadDetailActivity);

    void inject(LoadDetailFragment loadDetailFragment);

// not yet built:     void inject(LoadHandlerActivity loadHandlerActivity);

    void inject(LoadListActivity loadListActivity);

    void inject(LoadListFragment loadListFragment);

    void inject(LoadTaskFragment loadTaskFragment);

// not yet built:     void inject(LocationUpdateService locationUpdateService);

    void inject(LocationUpdateView locationUpdateView);

    void inject(StopMapActivity stopMapActivity);

// not yet built:     void inject(StopView stopView);

    void inject(TripPlannerActivity tripPlannerActivity);

    // Managers created in AppModule take only the application; their remaining dependencies arrive
    // through these inject calls.
// not yet built:     void inject(WeatherManager weatherManager);

// not yet built:     void inject(WorkflowManager workflowManager);

    void inject(LoginActivity loginActivity);

// not yet built:     void inject(LoginFragment loginFragment);

// not yet built:     void inject(ChatFormReplyFragment chatFormReplyFragment);

    void inject(ConversationDetailActivity conversationDetailActivity);

// not yet built:     void inject(ConversationDetailAdapter conversationDetailAdapter);

// not yet built:     void inject(ConversationDetailFragment conversationDetailFragment);

    void inject(ConversationListActivity conversationListActivity);

// not yet built:     void inject(ConversationListFragment conversationListFragment);

// not yet built:     void inject(MessageDisplayActivity messageDisplayActivity);

    void inject(NewConversationActivity newConversationActivity);

    void inject(NewConversationFormActivity newConversationFormActivity);

// not yet built:     void inject(NewConversationFormVersionListFragment newConversationFormVersionListFragment);

// not yet built:     void inject(ReplyActivity replyActivity);

    void inject(AllConversationsTaskFragment allConversationsTaskFragment);

    void inject(LoadContactsTaskFragment loadContactsTaskFragment);

    void inject(LoadFormVersionTaskFragment loadFormVersionTaskFragment);

    void inject(NewConversationFormVersionsTaskFragment newConversationFormVersionsTaskFragment);

    void inject(OneConversationTaskFragment oneConversationTaskFragment);

    void inject(TruckManager truckManager);

// not yet built:     void inject(MapDownloadActivity mapDownloadActivity);

// not yet built:     void inject(NavigationActivity navigationActivity);

// not yet built:     void inject(NavigationService navigationService);

    void inject(NewsDetailActivity newsDetailActivity);

    void inject(NewsDetailFragment newsDetailFragment);

    void inject(NewsListActivity newsListActivity);

    void inject(OpenCabManager openCabManager);

// not yet built:     void inject(PaycheckDetailActivity paycheckDetailActivity);

// not yet built:     void inject(PaycheckDetailFragment paycheckDetailFragment);

    void inject(PaycheckListActivity paycheckListActivity);

// not yet built:     void inject(PaycheckListFragment paycheckListFragment);

    void inject(PayrollManager payrollManager);

    // Job and push services are started by the system, so field injection is the only way they
    // receive graph objects.
// not yet built:     void inject(PushJobIntentService pushJobIntentService);

// not yet built:     void inject(ReportManager reportManager);

    void inject(RescanRequestDetailActivity rescanRequestDetailActivity);

    void inject(RescanRequestDetailAdapter rescanRequestDetailAdapter);

    void inject(RescanRequestListActivity rescanRequestListActivity);

// not yet built:     void inject(RescanRequestListAdapter rescanRequestListAdapter);

    void inject(RescanTaskFragment rescanTaskFragment);

// not yet built:     void inject(RouteLogManager routeLogManager);

    void inject(RouteManager routeManager);

// not yet built:     void inject(CaptureActivity captureActivity);

    void inject(DocumentPropertiesActivity documentPropertiesActivity);

    void inject(DocumentPropertiesFragment documentPropertiesFragment);

    void inject(ImageCaptureActivity imageCaptureActivity);

    void inject(ImageCropActivity imageCropActivity);

    void inject(ImageCropFragment imageCropFragment);

    void inject(ImagePreviewActivity imagePreviewActivity);

    void inject(PageImageFragment pageImageFragment);

    void inject(PageListActivity pageListActivity);

// not yet built:     void inject(PageListFragment pageListFragment);

// not yet built:     void inject(PagePreviewActivity pagePreviewActivity);

    void inject(ResendDocumentActivity resendDocumentActivity);

// not yet built:     void inject(ScreenActivity screenActivity);

// not yet built:     void inject(ScreenCardAdapter screenCardAdapter);

// not yet built:     void inject(GeocodeManager geocodeManager);

    void inject(PoiManager poiManager);

    void inject(SettingsActivity settingsActivity);

    void inject(SoftwareNoticesActivity softwareNoticesActivity);

// not yet built:     void inject(LoadTodosTaskFragment loadTodosTaskFragment);

    void inject(TodoListActivity todoListActivity);

// not yet built:     void inject(TodoListFragment todoListFragment);

    void inject(TodoManager todoManager);

    void inject(LocationReceiver locationReceiver);

    void inject(TrackingManager trackingManager);

    void inject(VideoActivity videoActivity);

    void inject(VideoLibraryActivity videoLibraryActivity);

// not yet built:     void inject(BrowserDownloadListener browserDownloadListener);

// not yet built:     void inject(VideoEnabledWebChromeClient videoEnabledWebChromeClient);

// not yet built:     void inject(WebActivity webActivity);

// not yet built:     void inject(WebDetailActivity webDetailActivity);

    // SDK classes are listed here too, so the app graph also serves the SDK; removing an entry
    // leaves that class's injected fields null at runtime.
// not yet built:     void inject(AppConfigManager appConfigManager);

    void inject(AuthManager authManager);

    void inject(LoadManager loadManager);

    void inject(ConversationManager conversationManager);

    // The database helper takes part in the graph, so anything it injects must be creatable
    // without touching the helper itself, or the graph will loop at runtime.
    void inject(DbOpenHelper dbOpenHelper);

    void inject(FormFragment formFragment);

    // Entities and TreeSync are injected like any other object here, so changes to their injected
    // fields must stay satisfiable by this graph.
// not yet built:     void inject(Entities entities);

// not yet built:     void inject(TreeSync treeSync);

    void inject(ContactsLoader contactsLoader);

    void inject(ConversationLoader conversationLoader);

    void inject(ConversationsLoader conversationsLoader);

    void inject(FormVersionLoader formVersionLoader);

    void inject(FormVersionsLoader formVersionsLoader);

    void inject(NewsFeedLoader newsFeedLoader);

    void inject(NewsItemLoader newsItemLoader);

// not yet built:     void inject(RoutePreferencesLoader routePreferencesLoader);

// not yet built:     void inject(ScreenLoader screenLoader);

// not yet built:     void inject(TodoCompletionsLoader todoCompletionsLoader);

    void inject(VideoLibraryLoader videoLibraryLoader);

    void inject(VideoLoader videoLoader);

    // A form type class is injected here, so its injected fields are filled only when whoever
    // creates it calls this method.
// not yet built:     void inject(LoadListType loadListType);

    void inject(CropManager cropManager);

    // Document is also produced by an unscoped provider in AppModule; injecting a Document fills
    // its fields but does not make it the current document.
    void inject(Document document);

    void inject(DocumentManager documentManager);

    // DocumentPage instances from the provider call their own inject with the application, which
    // presumably routes through this method.
    void inject(DocumentPage documentPage);

    void inject(ImageManager imageManager);

    void inject(RescanManager rescanManager);

    void inject(UploadService uploadService);

    // The application injects itself, so every @Singleton it asks for is created during that call,
    // before the rest of the app starts.
    void inject(InjectingApplication injectingApplication);

    void inject(ResourceManager resourceManager);

}
