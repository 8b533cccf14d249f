/*
 * Runs the main screen of a video downloader: a home layout of cards, and a WebView browser with a
 * URL field, a download button and menu items. Every navigation goes through loadPage, which
 * probes the address on a background task before loading it or a search for it. Videos come from a
 * JavaScript bridge, server lookups and URL size checks; collected ones sit in foundVideos and
 * reach the user through dialogs that either start a DownloadTask or open the video in another
 * app. Visits and bookmarks go into BookmarkDatabase, while settings and the last page live in
 * shared preferences.
 */
package com.renvevel.india.videodownloader2.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevel.india.videodownloader2.R;
import com.renvevel.india.videodownloader2.service.DownloadTask;
import com.renvevel.india.videodownloader2.util.AppRateUtils;
import com.renvevel.india.videodownloader2.util.PermissionUtils;
import com.renvevel.india.videodownloader2.util.PrivacyDialog;
import com.renvevel.india.videodownloader2.util.UrlUtils;
import com.renvevel.india.videodownloader2.util.VideoListUtils;
import com.renvevel.india.videodownloader2.util.WelcomeDialog;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import search.VideoSearchClient;
import video.downloader.core.lib.db.BookmarkDatabase;
import video.downloader.core.lib.listener.VideoSearchListener;
import video.downloader.core.lib.model.BookmarkItem;
import video.downloader.core.lib.model.DownloadSession;
import video.downloader.core.lib.model.VideoItem;
import video.downloader.core.lib.task.TopVideoQueryTask;

public class MainActivity extends AppCompatActivity implements VideoSearchListener, View.OnClickListener {

    private TextView blinkText;
    private Animation blinkAnimation;


    public MenuItem refreshMenuItem;
    public MenuItem bookmarkMenuItem;
    public DownloadTask downloadTask;
    private String pendingUrl = "";
    public String lastUrl = "";

    /**
     * Static, so the list of started download sessions outlives this activity instance and is
     * shared with any code that reads it.
     */
    public static ArrayList<DownloadSession> downloadTasks = new ArrayList<>();



    /**
     * Whether onPageLoaded records visits; refreshed from settings on every onPostResume.
     */
    private boolean saveHistory = true;

    /**
     * Videos detected for the current page, deduplicated through VideoListUtils.containsVideo;
     * cleared when a new page or a server search begins.
     */
    public ArrayList<VideoItem> foundVideos = new ArrayList<>();

    private BookmarkDatabase bookmarkDatabase;
    private ArrayList<BookmarkItem> bookmarks;


    /**
     * Static flag for whether the home layout is the current view; set by resetHome and cleared by
     * leaveHome when a page loads.
     */
    public static boolean atHome = true;
    public RelativeLayout homeLayout;

    private CardView facebookCard;
    private CardView instagramCard;
    private CardView rateCard;
    private CardView dailymotionCard;
    private CardView bookmarkCard;
    private CardView downloadCard;
    private CardView historyCard;


    private String pageTitle = "";
    public String currentUrl = "";
    public String referrerUrl = "";
    /**
     * Which home card opened the browser (1, 2 or 4 from onClick); onBackPressed returns to the
     * home layout only when it equals 100.
     */
    int category;
    public ProgressBar progressBar;
    private FloatingActionButton downloadFab;
    public EditText urlField;
    public WebView webView;
    public FrameLayout videoFrame;
    /**
     * Static counter used as the id of each download; startDownload increments it first, so the
     * first download gets 201.
     */
    public static  int downloadCount = 200;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The database must exist before initViews and resetHome, which loads bookmarks from it.
        bookmarkDatabase = BookmarkDatabase.getInstance(this);


        // initViews must run first because resetHome and loadStartupPage use the WebView, URL
        // field and download button it looks up.
        initViews();
        resetHome();
        loadStartupPage();
        // Request code 1 here is answered in onRequestPermissionsResult, which closes the activity
        // if storage access is refused.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        // Each dialog shows whenever PermissionUtils reports its flag missing, so both can appear
        // on one launch.
        if (!PermissionUtils.hasPermission(this, AppRateUtils.WELCOME_PERMISSION)) {
            WelcomeDialog.show(this);
        }

        if (!PermissionUtils.hasPermission(this, AppRateUtils.PRIVACY_PERMISSION)) {
            PrivacyDialog.show(this);
        }
    }

    private void initViews() {
        downloadTask = new DownloadTask();
        blinkText = findViewById( R.id.textView_Blink );
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        blinkText.startAnimation(blinkAnimation);

        homeLayout = findViewById( R.id.relative_home );

        facebookCard = findViewById( R.id.cardView_fk );
        instagramCard = findViewById( R.id.cardView_itgm );
        rateCard = findViewById( R.id.cardView_rate );
        dailymotionCard = findViewById( R.id.cardView_dmtn );
        bookmarkCard = findViewById( R.id.cardView_bookmark );
        downloadCard = findViewById( R.id.cardView_download );
        historyCard = findViewById( R.id.cardView_history );

        urlField = findViewById( R.id.editView_web );


        // The field starts unfocusable so the keyboard stays hidden until a touch;
        // UrlFieldTouchListener turns focus back on and hideKeyboard turns it off again.
        urlField.setFocusableInTouchMode(false);
        urlField.setFocusable(false);
        urlField.setOnTouchListener(new UrlFieldTouchListener(this));


        urlField.setOnEditorActionListener(new UrlEditorActionListener(this));

        downloadFab = findViewById( R.id.fabDownload );
        downloadFab.setOnClickListener(new DownloadFabClickListener(this));

        webView = findViewById( R.id.webview );

        webView.getSettings().setJavaScriptEnabled(true);
        // Page JavaScript can call the bridge's processVideo through the global name given here.
        webView.addJavascriptInterface(new FbDownloaderBridge(this), "FBDownloader");

        if (!pendingUrl.equals("")) {
            webView.loadUrl(pendingUrl);
        }
        videoFrame = findViewById( R.id.frameLayout );
       progressBar = findViewById( R.id.progressBar );

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        // Each setting is looked up by name at run time; if any lookup or call fails, the catch
        // ends the block and the later settings in this sequence are not applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            // Enable DOM storage, database and app cache through reflection

            try {
                Class<?> wsClass = WebSettings.class;

                Class<?>[] boolArg = new Class<?>[1];
                boolArg[0] = Boolean.TYPE;
                Method method = wsClass.getMethod("setDomStorageEnabled", boolArg);
                method.invoke(webSettings, true);

                method = wsClass.getMethod("setDatabaseEnabled", boolArg);
                method.invoke(webSettings, true);

                Class<?>[] setDatabasePathArgs = new Class<?>[1];
                setDatabasePathArgs[0] = String.class;
                method = wsClass.getMethod("setDatabasePath", setDatabasePathArgs);
                method.invoke(webSettings, "/data/data/"+getPackageName()+"/databases/");


                Class<?>[] args = new Class<?>[1];
                args[0] = Long.TYPE;

                method = wsClass.getMethod("setAppCacheMaxSize", args);
                // 1024*1024*8 is 8,388,608 bytes; the boxed int is unwrapped and widened to the
                // long parameter by Method.invoke.
                method.invoke(webSettings, 1024*1024*8);

                method = wsClass.getMethod("setAppCachePath", setDatabasePathArgs);
                method.invoke(webSettings, "/data/data/" + getPackageName() + "/cache/");

                method = wsClass.getMethod("setAppCacheEnabled", boolArg);
                method.invoke(webSettings, true);


            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            }
        }

        webView.setWebChromeClient( new BrowserChromeClient(this) );

        webView.setWebViewClient( new BrowserWebViewClient(this) );

    }

    /**
     * Setting 0, the default, leaves the home screen showing; 1 loads the saved home page URL,
     * which falls back to about:blank; 2 reopens the URL that saveLastPage stored on the last
     * pause, or an empty string if none was saved.
     */
    private void loadStartupPage () {
        SharedPreferences prefs = getSharedPreferences("video_downloader_settings", MODE_PRIVATE);
        String startUpPageUrl = prefs.getString("settings_home_page_url", "about:blank");
        int startUpPage = prefs.getInt("settings_start_up_page", 0);

        if(startUpPage==1) {loadPage(startUpPageUrl);}

        if(startUpPage==2) {
            SharedPreferences lastPagePrefs = getSharedPreferences("video_downloader_main", MODE_PRIVATE);
            String url = lastPagePrefs.getString("settings_last_page_url", "");
            loadPage(url);}
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        loadSaveHistoryPref();
    }

    private void loadSaveHistoryPref() {
        SharedPreferences prefs = getSharedPreferences("video_downloader_settings", MODE_PRIVATE);
        // A missing setting counts as 1, so history is saved by default; any other value turns it
        // off.
        int saveValue = prefs.getInt("settings_save_history", 1);
        if (saveValue == 1) {
            saveHistory = true;
        } else {
            saveHistory = false;
        }
    }

    private void saveLastPage() {
        SharedPreferences prefs = getSharedPreferences("video_downloader_main", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // clear removes every other key in this preferences file, so it holds only the last URL;
        // commit writes synchronously before onPause returns.
        editor.clear();
        editor.putString("settings_last_page_url", currentUrl);
        editor.commit();
    }

    /**
     * Marks the home screen as current, stops any page load, empties the URL field and reloads the
     * bookmark cache from the database.
     */
    private void resetHome() {
        atHome = true;
        webView.stopLoading();
        urlField.setText("");
        loadBookmarks();
    }

    private void loadBookmarks() {
        bookmarks = bookmarkDatabase.loadAll();
    }



    /**
     * Hides the keyboard and makes the view unfocusable again, so the next tap must pass through
     * the touch listener before the field can be edited.
     */
    public void hideKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        view.setFocusableInTouchMode(false);
        view.setFocusable(false);
    }

    public void loadPage(String url) {
        // The menu items exist only after onPrepareOptionsMenu has run; both are assigned together
        // there, so checking one covers both.
        if (refreshMenuItem != null) {
            refreshMenuItem.setVisible(true);
            bookmarkMenuItem.setVisible(true);
        }
        downloadFab.setVisibility(View.VISIBLE);
        homeLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // Matching is a lowercase substring test; the fallback address does not match it, so the
        // recursive call goes on to a normal load and does not loop.
        if (url.toLowerCase().contains("youtube.com")) {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(getString(R.string.warning))
                    .setMessage(getString(R.string.war_youtube))
                    .setPositiveButton(R.string.ok, new LoadPageWarningListener(this)).show();
            loadPage("https://google.com");
            return;
        }

                // Pages on that mobile site load with the floating download button hidden.
                if (url.toLowerCase().contains( "https://m.facebook.com")){
                    downloadFab.setVisibility( View.GONE );
                }

        leaveHome();

        // The probe runs off the main thread and picks the final address in onPostExecute; the
        // WebView is not loaded here.
        new UrlProbeTask().execute(url);

    }

    private void leaveHome() {
        atHome = false;
    }

    @Override
    public void onPageStarted(String url) {
    }

    /**
     * Visits are stored with flag 0, while addBookmark stores flag 1, both through the same
     * BookmarkDatabase.
     */
    public void onPageLoaded(String url, String title) {
        pageTitle = title;
        currentUrl = url;
        urlField.setText(url);
        if (saveHistory) {
            bookmarkDatabase.insert(new BookmarkItem(pageTitle, currentUrl, 0));
        }
    }

    @Override
    public void onVideosFound(ArrayList<VideoItem> videos) {
        // Each item is checked against foundVideos after earlier ones were added, so duplicates
        // inside the incoming list are dropped too, and first-seen order is kept.
        for (int i = 0; i < videos.size(); i++) {
            if (!VideoListUtils.containsVideo(foundVideos, videos.get(i))) {
                foundVideos.add(videos.get(i));
            }
        }
    }

    /**
     * Opens a connection only to read the Content-Length header, then records the video with a
     * size label if it is large enough; it does network I/O, so callers run it off the main
     * thread, as ProcessVideoRunnable does.
     */
    public void addVideoFromUrl(String url) {
        double decimals, file_size_in_mb;

        try {
            URL u = new URL(url);
            URLConnection conn = u.openConnection();
            int contentLength = conn.getContentLength();
            if (conn instanceof HttpURLConnection) ((HttpURLConnection) conn).disconnect();
            // The size is truncated to one decimal: 5,500,000 bytes gives 5.245 MB, times 10 is
            // 52.45, cut to 52, so 5.2 MB.
            decimals = (double)contentLength / (1024 * 1024) * 10;
            decimals = (int) decimals;

            file_size_in_mb = decimals / 10;

            // Because of the truncation only lengths of at least 209,716 bytes (0.2 MB) pass; an
            // unknown length of -1 truncates to 0 and is skipped.
            if (file_size_in_mb > 0.1) {
                VideoItem video = new VideoItem(url, file_size_in_mb + " MB");
                if (!VideoListUtils.containsVideo(foundVideos, video)) {
                    foundVideos.add(video);
                }
            }
        } catch (IOException e) {
            // Failures are only logged; the list is left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Updates title, URL and field text like onNewPage but keeps foundVideos.
     */
    public void setPageInfo(String url, String title) {
        pageTitle = title;
        currentUrl = url;
        urlField.setText(url);

    }

    /**
     * Starting a new page drops videos found on the previous one; addresses on the warned-about
     * site are redirected as in loadPage before anything is cleared.
     */
    public void onNewPage(String url, String title) {
        if (url.toLowerCase().contains("youtube.com")) {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(getString(R.string.warning))
                    .setMessage(getString(R.string.war_youtube))
                    .setPositiveButton(R.string.ok, new NewPageWarningListener(this)).show();
            loadPage("https://google.com");
            return;
        }
        foundVideos.clear();
        pageTitle = title;
        currentUrl = url;
        urlField.setText(url);
    }

    public  void fetchVideosFromServer(String url) {
        // Previous results are cleared before the search; new ones arrive through
        // VideoSearchResultCallback.
        foundVideos.clear();
        VideoSearchClient.getInstance().search( url, null, new VideoSearchResultCallback(this) );
    }

    /**
     * Cuts everything from the first "&bytestart" onward, including any later parameters:
     * "v.mp4?a=1&bytestart=0&byteend=9" becomes "v.mp4?a=1"; input without it is returned as is.
     */
    public String stripByteRange (String input) {
        String output;
        int index = input.indexOf("&bytestart");
        if (index!=-1)
            output = input.substring(0, index);
        else
            output = input;

        return  output;
    }

    /**
     * Offers download or open for a URL handed over by the bridge; unlike showDownloadDialog, its
     * message has no size after the title.
     */
    public void showVideoChoiceDialog (final String url){
        String message = pageTitle + " - ";
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getResources().getString(R.string.ask_download));
        alert.setMessage(message);

        alert.setPositiveButton(getResources().getString(R.string.download),
                new StartDownloadListener(this, url));

        alert.setNegativeButton(getResources().getString(R.string.open), new PlayVideoListener(this, url));

        alert.create().show();
    }



    /**
     * Each call creates a task with the next id, runs it on the shared thread pool so several
     * downloads can run at once, and records it in downloadTasks; downloadTask then refers only to
     * the latest one.
     */
    public void startDownload(String url){
        downloadCount++;
        downloadTask = new DownloadTask(this, downloadCount, pageTitle , url );
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        downloadTasks.add(new DownloadSession(downloadTask, downloadCount));
    }


    /**
     * Object exposed to page JavaScript; its annotated method is called on a WebView background
     * thread, not the main thread.
     */
    public class FbDownloaderBridge {
        Context mContext;

        FbDownloaderBridge (Context c){
            mContext = c;
        }

        @JavascriptInterface
        public void processVideo (String url, String postId) {
            // Dialogs must be built on the UI thread, so the call is posted there.
            runOnUiThread(() -> showVideoChoiceDialog(url));
        }


    }



    public void fetchVideoInfo (String pageUrl) {
        // The page lookup runs on its own thread so the main thread is not blocked.
        new VideoFetchThread(this, pageUrl).start();
    }

    private void showNoticeDialog () {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(getResources().getString(R.string.notice));
        alert.setMessage(getResources().getString(R.string.tv_notice));
        alert.setPositiveButton(getResources().getString(R.string.ok),
                new DismissDialogListener(this));
        alert.create().show();
    }


    public void handleDetectedVideos (ArrayList<VideoItem> foundVideos) {
        // No videos shows a notice, exactly one goes straight to the download dialog, and two or
        // more open a picker list.
        if (foundVideos.size() > 0) {
            if (foundVideos.size() == 1) {
                showDownloadDialog(foundVideos.get(0));
            } else {
                showVideoPicker(foundVideos);
            }
        } else {
            showNoticeDialog();
        }
    }

    private void showVideoPicker (ArrayList<VideoItem> foundVideos) {
        ArrayList<String> listItems = new ArrayList<String>();

        // Rows follow the list's order, so row i maps to foundVideos.get(i) in VideoPickListener;
        // every row shares the page title and differs only by size.
        for (int i = 0; i < foundVideos.size(); i++) {
            VideoItem v = foundVideos.get(i);
            listItems.add(pageTitle + " - " + v.getSizeLabel());
        }

        ListView listView = new ListView(this);
        ListAdapter listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listItems);
        listView.setAdapter(listAdapter);


        AlertDialog.Builder alert = new AlertDialog.Builder(this);


        alert.setTitle(getResources().getString(R.string.pick_video));
        alert.setView(listView);

        alert.setNegativeButton(getResources().getString(R.string.cancel), new CancelDialogListener(this));

        // The dialog is created before the item listener is attached so that the listener can
        // dismiss it after a pick.
        final AlertDialog dialog = alert.create();

        listView.setOnItemClickListener(new VideoPickListener(this, foundVideos, dialog));

        dialog.show();
    }

    public void showDownloadDialog (VideoItem video) {
        final String finalUrl = video.getUrl();
        String message = pageTitle + " - " + video.getSizeLabel();

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(getResources().getString(R.string.ask_download));
        alert.setMessage(message);

        alert.setPositiveButton(getResources().getString(R.string.download),
                new DownloadConfirmListener(this, finalUrl));


        alert.setNegativeButton(getResources().getString(R.string.open), new OpenVideoListener(this, finalUrl));

        alert.create().show();
    }

    public void fetchFromTopVideoDownloader(final String url) {
        // The page URL is percent-encoded into a single query parameter for an external lookup
        // service; the task reports back to this activity, set as its VideoSearchListener.
        String serviceUrl = "http://topvideodownloader.com/?url=" + Uri.encode(url);

        TopVideoQueryTask task = new TopVideoQueryTask();
        task.setListener(this);

        task.execute(serviceUrl);
    }

    public void openVideo(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        startActivity(intent);
    }

    private void addBookmark() {
        // Blank or whitespace-only URLs are not bookmarked.
        if (!currentUrl.trim().equals("")) {
            long count = bookmarkDatabase.insert(new BookmarkItem(pageTitle, currentUrl, 1));

            // An insert result above -1 is taken as success; only then are the toast shown and the
            // in-memory list updated.
            if (count > -1L) {
                Toast.makeText(
                        this,
                        getString(R.string.add_bookmark_success),
                        Toast.LENGTH_SHORT).show();
                addBookmarkEntry(new BookmarkItem(pageTitle, currentUrl, 1));
            }
        }
    }

    private void addBookmarkEntry(BookmarkItem bookmark) {
        bookmarks.add(bookmark);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 comes from the bookmarks screen and 2 from history (see onClick); each returns
        // the chosen URL under its own extra key.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String url = data.getStringExtra("resultUrlBookmarks");
            if (url != null) {
                currentUrl = url;
                loadPage(currentUrl);
            }
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String url = data.getStringExtra("resultUrlHistory");
            if (url != null) {
                currentUrl = url;
                loadPage(currentUrl);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Listeners are reattached on each resume; setting them again replaces the same listener.
        facebookCard.setOnClickListener(this);
        instagramCard.setOnClickListener(this);
        rateCard.setOnClickListener(this);
        dailymotionCard.setOnClickListener(this);
        bookmarkCard.setOnClickListener(this);
        downloadCard.setOnClickListener(this);
        historyCard.setOnClickListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The current URL is saved on every pause, for startup mode 2 in loadStartupPage.
        saveLastPage();
        // For pages on that site, the current WebView URL is kept in pendingUrl and the view moves
        // to the site's mobile start page; otherwise pendingUrl is reset.
        if (currentUrl.contains("youtube.com")) {
            pendingUrl = webView.getUrl();
            webView.loadUrl("https://m.youtube.com");
        } else {
            pendingUrl = "";
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first steps through the WebView's own history; only when there is none does it fall
        // to onBackPressed, and returning true consumes the key either way.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
        {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                onBackPressed();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Off the home screen with its layout hidden, back returns home only for category 100;
        // other categories get a toast and stay, while on the home screen the default behaviour
        // applies.
        if (!atHome && (homeLayout.getVisibility() == View.GONE)) {
            if (category == 100) {
                refreshMenuItem.setVisible(false);
                bookmarkMenuItem.setVisible(false);
                homeLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                urlField.setText("");
                downloadFab.setVisibility(View.GONE);
            } else {
                Toast.makeText(
                        this,
                        getString(R.string.cant_back),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        // These references are what loadPage and onBackPressed toggle later; they stay null until
        // this runs.
        refreshMenuItem = menu.findItem(R.id.action_refresh_page);
        bookmarkMenuItem = menu.findItem(R.id.action_bookmark);

        // The page-only actions are hidden while the home layout is showing.
        if (homeLayout.getVisibility() == View.VISIBLE) {
            refreshMenuItem.setVisible(false);
            bookmarkMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_refresh_page:
                hideKeyboard(this, urlField);
                // Reloads whatever is typed in the field, so refresh also navigates to an edited
                // address.
                currentUrl = urlField.getText().toString();
                loadPage(currentUrl);
                break;
            case R.id.action_bookmark:
                addBookmark();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @JavascriptInterface
    public void processVideo(String movieUrl){
        // addVideoFromUrl does network I/O, which Android forbids on the main thread, so it runs
        // on a new thread.
        new Thread(new ProcessVideoRunnable(this, movieUrl)).start(); }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Refusing storage access closes the activity.
                    finish();
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        String url = "";
        switch (view.getId()) {
            case R.id.cardView_fk:
                category = 1;
                url = "https://m.facebook.com";
                loadPage(url);
                break;
            case R.id.cardView_itgm:
                category = 2;
                url = "https://www.instagram.com";
                loadPage(url);
                break;
            case R.id.cardView_dmtn:
                category = 4;
                url = "https://www.dailymotion.com";
                loadPage(url);
                break;
            case R.id.cardView_bookmark:
                Intent browserBookmarks = new Intent(this, BookmarksActivity.class);
                startActivityForResult(browserBookmarks, 1);
                break;
            case R.id.cardView_download:
                // Opening the downloads screen is blocked while the most recent task is still
                // downloading; earlier tasks are not checked.
                if (downloadTask.downloading) {
                    Toast.makeText(this, "downloading please wait", Toast.LENGTH_SHORT).show();
                    return;

                }
                Intent download = new Intent(this, DownloadActivity.class);
                startActivity(download);
                break;
            case R.id.cardView_history:
                Intent browserHistory = new Intent(this, HistoryActivity.class);
                startActivityForResult(browserHistory, 2);
                break;
            case R.id.cardView_rate:
                AppRateUtils.showRateDialog(this);
                break;

            default:
                break;
        }
    }



/**
 * Checks whether the normalized address answers HTTP 200 within a one-second connect timeout,
 * retrying once with https after a non-200 reply; if neither succeeds, or any IOException occurs,
 * the original input becomes a search URL instead.
 */
private class UrlProbeTask extends AsyncTask<String, Void, Boolean> {
    private String newUrl = "";
    private String url = "";

    @Override
    public Boolean doInBackground(String... params) {
        newUrl = params[0];
        url = params[0];
        boolean isUp = false;
        try {
            newUrl = UrlUtils.normalizeUrl(newUrl);
            HttpURLConnection urlConn = (HttpURLConnection) new URL(newUrl).openConnection();
            urlConn.setConnectTimeout(1000);
            urlConn.connect();
            if (urlConn.getResponseCode() == 200) {
                isUp = true;
            } else {
                urlConn.disconnect();
                // Only a leading "http:" is replaced, so an address already on https is tried a
                // second time unchanged.
                newUrl = newUrl.replaceFirst("^http:", "https:");
                urlConn = (HttpURLConnection) new URL(newUrl).openConnection();
                urlConn.setConnectTimeout(1000);
                urlConn.connect();
                if (urlConn.getResponseCode() == 200) {
                    isUp = true;
                }
            }
            urlConn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isUp;
    }

    @Override
    public void onPostExecute(Boolean isUp) {
        super.onPostExecute(isUp);
        if (isUp) {
            // onPostExecute runs on the main thread, so loading the WebView here is allowed.
            webView.loadUrl(newUrl);
        } else {
            webView.loadUrl(UrlUtils.toSearchUrl(url));
        }
    }
}
}
