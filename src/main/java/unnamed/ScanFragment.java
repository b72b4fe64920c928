/*
 * Shows the scan screen: a toolbar, a results area, a scan button and a list of song files kept in
 * static fields shared with ScanSongsTask. Creating the view starts a ScanSongsTask, which loads
 * or rechecks the song files, and calls refresh, which restarts a FileScanTask. onPause cancels
 * both tasks. The activity is captured in onAttach, before onCreate and onCreateView run, and the
 * tasks and the click listener use it.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.SongFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScanFragment extends RefreshableFragment {
    /**
     * Static, so the list outlives the fragment; ScanSongsTask loads it from the database only
     * when it is empty, and otherwise drops entries whose files are gone.
     */
    public static List<SongFile> scannedSongs = new ArrayList();
    /**
     * Static map of paths; ScanSongsTask removes each path it rechecks from it.
     */
    static Map<String, Boolean> scannedPaths = new HashMap();
    public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    ScanResultAdapter adapter;
    MainActivity activity;
    LinearLayout resultsLayout;
    TextView scanFileView;
    TextView resultsView;
    ProgressBar progressBar;
    TextView scanButton;
    private FileScanTask scanTask;
    private ScanSongsTask scanSongsTask;
    /**
     * The storage path cut before its /Android segment, or null when there is none.
     */
    String storagePath;
    private RecyclerView recyclerView;

    public static ScanFragment newInstance() {
        return new ScanFragment();
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Override
    public final void refresh() {
        // A running scan is cancelled before the new one starts, so this fragment keeps at most
        // one FileScanTask in its field.
        if (this.scanTask != null) {
            this.scanTask.cancel(true);
            this.scanTask = null;
        }
        this.scanTask = new FileScanTask(this, this.activity);
        this.scanTask.execute(new Integer[0]);
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        this.storagePath = SdCardPaths.getSdCardPath();
        this.adapter = new ScanResultAdapter((MainActivity) getActivity());
        if (this.storagePath != null) {
            try {
                // When the path has no /Android, indexOf returns -1 and substring throws, so
                // storagePath becomes null; for example, /a/b/Android/c becomes /a/b.
                this.storagePath = this.storagePath.substring(0, this.storagePath.indexOf("/Android"));
            } catch (Exception e) {
                this.storagePath = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * Both tasks are dropped here; onResume does not restart them, but a new view or a later
     * refresh does.
     */
    public final void onPause() {
        super.onPause();
        if (this.scanTask != null) {
            this.scanTask.cancel(true);
            this.scanTask = null;
        }
        if (this.scanSongsTask != null) {
            this.scanSongsTask.cancel(true);
            this.scanSongsTask = null;
        }
    }

    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared first so only the scan menu's items show.
        menu.clear();
        inflater.inflate(R.menu.menu_scan_fragment, menu);
        // progressBar stays null until the options menu has been created.
        this.progressBar = (ProgressBar) MenuItemCompat.getActionView(menu.findItem(R.id.item_progressbar)).findViewById(R.id.progressbar);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_scan_songs));
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getString(R.string.title_scan_songs));
        this.resultsLayout = (LinearLayout) view.findViewById(R.id.layout_results);
        this.scanFileView = (TextView) view.findViewById(R.id.tv_scan_file);
        this.resultsView = (TextView) view.findViewById(R.id.tv_results);
        this.scanButton = (TextView) view.findViewById(R.id.action_scan);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(this.adapter);
        // If the view is created again, the previous ScanSongsTask is cancelled before a new one
        // starts.
        if (this.scanSongsTask != null) {
            this.scanSongsTask.cancel(true);
        }
        this.scanSongsTask = new ScanSongsTask(this);
        this.scanSongsTask.execute(new Void[0]);
        this.scanButton.setOnClickListener(new ScanClickListener(this));
        refresh();
        return view;
    }

    public final void onResume() {
        super.onResume();
        MainActivity activity = this.activity;
        // Hides the track info view only when it exists and is visible.
        if (!(activity.findViewById(R.id.track_info) == null || activity.findViewById(R.id.track_info).getVisibility() != View.VISIBLE)) {
            activity.findViewById(R.id.track_info).setVisibility(View.GONE);
        }
    }
}
