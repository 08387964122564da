/*
 * Plays a video named by the "filepath" intent extra, fetching it from the server first if no
 * local copy exists. onCreate reads the path, init wires the views, and fileDownload checks for
 * the file under the "VideoData" data directory. A found file goes straight to loadVideo;
 * otherwise downloadDocFromServer saves it with PRDownloader and calls loadVideo on completion.
 * The fileName and docFullFile fields carry the target from the download setup to its asynchronous
 * completion callback.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.fragmentview.DocumentlistFragment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ActivityVideo extends AppCompatActivity {

    /**
     * Relative path from the intent, used both under the local VideoData directory and appended to
     * the server base URL string.
     */
    String videoPath="";
    String fileName="";
    /**
     * Set in downloadDocFromServer and read later in onDownloadComplete, so it must be assigned
     * before the download starts.
     */
    File docFullFile=null;
    ProgressBar spinner;
    TextView percentageValue;
    String encodedurl="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_video);

        // Read before init, because init immediately starts fileDownload, which needs this path.
        videoPath=getIntent().getStringExtra("filepath");
        init();
    }

    private void init(){
        ImageView backImg=(ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen, then calls callWatchData on a newly constructed
                // DocumentlistFragment instance.
                finish();
                DocumentlistFragment fragment=new DocumentlistFragment();
                fragment.callWatchData();
            }
        });
        spinner=(ProgressBar)findViewById(R.id.progressBar1);
        // Tints the progress bar, which doubles as a download percentage indicator.
        spinner.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#f15f6a")));
        percentageValue=(TextView)findViewById(R.id.percentageValue);



        fileDownload();

    }

    private void fileDownload() {
        File folderName = FileUtils.getDataDir(ActivityVideo.this,"VideoData");
        File myfile = new File(folderName.getAbsolutePath(), videoPath);
        Log.i("BudApp", myfile.getAbsolutePath() + " Exist Or Not -- >" + myfile.exists());
        if (myfile.exists()) {
            spinner.setVisibility(View.VISIBLE);
            // For a cached file the spinner shows for one second only as a visual cue; playback
            // starts at once without waiting for it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    spinner.setVisibility(View.GONE);
                }
            },1000);
            loadVideo(myfile.getAbsolutePath().substring(myfile.getAbsolutePath().lastIndexOf('/')+1),myfile);

        } else {
            downloadDocFromServer(getResources().getString(R.string.documentURL)+videoPath);
        }
    }


    private int downloadDocFromServer(String docUrl){

        spinner.setVisibility(View.VISIBLE);
        // The download is saved under the last URL segment, e.g. base URL plus "/videos/intro.mp4"
        // gives "intro.mp4".
        fileName= docUrl.substring(docUrl.lastIndexOf('/')+1);
        File extDirPvt = FileUtils.getDataDir(ActivityVideo.this, "VideoData");
        docFullFile = new File(extDirPvt.getAbsolutePath(), videoPath);


        try {
            encodedurl= URLEncoder.encode(docUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }




        // Strips the file name to leave its folder, e.g. "/videos/intro.mp4" becomes "/videos/",
        // which is then joined to the data directory path with no added separator.
        String localStoragePath=videoPath.replace(fileName,"");
        Log.i("BudApp","VideoPathWithoutName -- > "+localStoragePath);
        File folderName = new File(extDirPvt.getAbsolutePath()+localStoragePath);
        if (!folderName.exists()) {
            // Creates any missing nested folders so PRDownloader has a directory to write into.
            folderName.mkdirs();
        }

        Log.i("BudApp","File Name --->"+fileName+"  URL --->"+docUrl+"localStorage Path -->"+folderName.getAbsolutePath());
        // Only spaces are escaped here; other characters in the URL go through unchanged.
        docUrl=docUrl.replace(" ", "%20");
        Log.i("BudApp","MainURL--->"+docUrl);

        // Returns the int produced by start(), which fileDownload does not use.
        return PRDownloader.download(docUrl, folderName.getAbsolutePath(),fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {

                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {

                        // Multiplies before dividing so integer division keeps precision, e.g.
                        // 2,500,000 of 10,000,000 bytes gives 25.
                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;

                        spinner.setProgress((int) progressPercent);
                        percentageValue.setText(String.valueOf(progressPercent)+"%");
                        Log.i("BudAppD", "Current Byte : "+progress.currentBytes+" TotalByte : "+progress.totalBytes);

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        spinner.setVisibility(View.GONE);
                        // Plays from docFullFile, which points at the same location the download
                        // wrote to: data directory plus videoPath.
                        loadVideo(fileName,docFullFile);

                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.i("BudApp","Cooection Error ---> "+error.isConnectionError()+"  Server Error : "+error.isServerError());
                        spinner.setVisibility(View.GONE);
                        // On failure the spinner is hidden and only a toast is shown; no retry is
                        // attempted.
                        Toast.makeText(ActivityVideo.this,"Document Download Failure",Toast.LENGTH_LONG).show();
                    }
                });

    }

    private void loadVideo(String fileName, File docFullFile) {
        Log.i("BudApp","Video URL--->"+docFullFile.getAbsolutePath());
        // The absolute path is parsed as a URI with no scheme.
        Uri uri=Uri.parse(docFullFile.getAbsolutePath());
        final VideoView docViedo=(VideoView) findViewById(R.id.videoDocument);

        docViedo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Clears the view background once the media is ready so decoded frames become
                // visible.
                docViedo.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        // Anchoring the controller to the VideoView positions the play and seek controls over it.
        MediaController controller=new MediaController(ActivityVideo.this);
        controller.setAnchorView(docViedo);
        docViedo.setMediaController(controller);
        docViedo.setVideoURI(uri);
        docViedo.start();


    }
}
