/*
 * Binds video files to RecyclerView rows: a path ending in .mp4 is loaded into a VideoView, and
 * play, share, delete and download handlers are set on every row. Tapping the video or the play
 * icon starts ShowVideo with the path. Sharing sends a FileProvider content URI to a package
 * chosen by StorySaverActivity.myString. Deleting removes the file and its entry from the caller's
 * list, which the adapter holds by reference. Downloading copies into Constants.PATH_NAME and asks
 * the media scanner to index the copy.
 */
package com.teltelio.app.storystatussaver.Adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.teltelio.app.storystatussaver.Constants;
import com.teltelio.app.storystatussaver.R;
import com.teltelio.app.storystatussaver.ShowVideo;
import com.teltelio.app.storystatussaver.StorySaverActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.FileHolder> {

    /**
     * Supplies the Context for intents, toasts, FileProvider and the scan broadcast.
     */
    private Activity activity;

    /**
     * Shared with the caller; rows are looked up in it by position.
     */
    private ArrayList<File> filesList;

    /**
     * Looks up one video_row item's views once, for reuse across binds.
     */
    public static class FileHolder extends RecyclerView.ViewHolder {
        CardView imageCardView;
        ImageView play;
        Button imageDownload;
        Button buttonDeleted;
        Button buttonShare;
        VideoView videoView;
        public FileHolder(View itemView) {
            super(itemView);
            this.videoView = itemView.findViewById(R.id.videoViewMedia);
            this.imageCardView = itemView.findViewById(R.id.cardViewImage);
            this.play = itemView.findViewById(R.id.pause);
            this.imageDownload = itemView.findViewById(R.id.downvid);
            this.buttonDeleted = itemView.findViewById(R.id.deleteDownVid);
            this.buttonShare = itemView.findViewById(R.id.shareVid);

        }
    }

    public MyVideoAdapter(ArrayList<File> filesList, Activity activity) {
        this.filesList = filesList;
        this.activity = activity;
        setHasStableIds(true);
    }

    /**
     * Every row inflates video_row; the viewType, which equals the position, is not used.
     */
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_row, parent, false));
    }

    /**
     * Only the video source depends on the .mp4 suffix; the click, share, delete and download
     * listeners below are set for every row whatever its extension.
     */
    public void onBindViewHolder(FileHolder holder, final int position) {
        final File currentFile = this.filesList.get(position);
        holder.buttonShare.setOnClickListener(sharewhatsapp(currentFile));
        if (currentFile.getAbsolutePath().endsWith(".mp4")) {
            holder.videoView.setVideoURI(Uri.parse(currentFile.getAbsolutePath()));


        }

        holder.videoView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ShowVideo.class);
            intent.putExtra("video",currentFile.getAbsolutePath());
            activity.startActivity(intent);
        });

        // The play icon opens the same screen as tapping the video itself.
        holder.play.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ShowVideo.class);
            intent.putExtra("video",currentFile.getAbsolutePath());
            activity.startActivity(intent);
        });
        // seek slightly forward so a preview frame is shown
        holder.videoView.setOnPreparedListener(mp ->
                mp.seekTo(5));


        // Chooses WhatsApp or WhatsApp Business from StorySaverActivity.myString.
        holder.buttonShare.setOnClickListener(v -> {
            if (StorySaverActivity.myString.equals("WhatsApp")){

                Uri fileUri = FileProvider.getUriForFile(activity, Constants.FILE_PROVIDER, currentFile);
                Intent shareWhatsappIntent = new Intent(Intent.ACTION_SEND);
                shareWhatsappIntent.setType("text/plain");

                shareWhatsappIntent.setPackage("com.whatsapp");
                shareWhatsappIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                // This later setType replaces text/plain, so the intent is typed video/mp4.
                shareWhatsappIntent.setType("video/mp4");
                // The receiving app can open the FileProvider URI only because of this read grant.
                shareWhatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    activity.startActivity(shareWhatsappIntent);
                } catch (ActivityNotFoundException e) {
                    // A missing target package is only logged.
                    e.printStackTrace();
                }


            }
            else if(StorySaverActivity.myString.equals("WhatsApp Business"))
            {
                Uri fileUri = FileProvider.getUriForFile(activity, Constants.FILE_PROVIDER, currentFile);
                Intent shareWhatsappBIntent = new Intent(Intent.ACTION_SEND);
                shareWhatsappBIntent.setType("text/plain");

                // This is the same intent as the branch above, aimed at the other package.
                shareWhatsappBIntent.setPackage("com.whatsapp.w4b");
                shareWhatsappBIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareWhatsappBIntent.setType("video/mp4");
                shareWhatsappBIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    activity.startActivity(shareWhatsappBIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }


            }});

        // Deletes by path without checking the result, removes the bind-time position, and rebinds
        // all rows so later listeners capture their new positions.
        holder.buttonDeleted.setOnClickListener(v -> {
            new File(currentFile.getAbsolutePath()).delete();
            filesList.remove(position);
            notifyDataSetChanged();
        });

        holder.imageDownload.setOnClickListener(v ->
        {
            // The copy keeps the source name, appended to Constants.PATH_NAME with no separator
            // added.
            File savedFile = new File(Constants.PATH_NAME + currentFile.getName());
            try {
                copyFile(currentFile, savedFile);
            } catch (IOException e) {
                e.printStackTrace();
                // Returning on a failed copy skips the toast and the scan broadcast.
                return;
            }

            Toast.makeText(activity, activity.getString(R.string.video_saved_in_gallery), Toast.LENGTH_SHORT).show();
            // The scan broadcast with a file URI makes the copy visible to gallery apps.
            Intent updateMedia = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            updateMedia.setData(Uri.fromFile(savedFile));
            activity.sendBroadcast(updateMedia);
        });




    }



    /**
     * Only drops the list entry: the file stays on disk and nothing is notified, so the caller has
     * to notify the adapter.
     */
    public void removeItem(int position) {

        filesList.remove(position);

    }



    /**
     * Builds a send intent from the plain path parsed as a Uri, limited to one package and finally
     * typed image/jpeg.
     */
    private View.OnClickListener sharewhatsapp(final File currentFile) {
        return view -> new Runnable() {
            public void run() {
                Uri fileUri = Uri.parse(currentFile.getAbsolutePath());
                Intent shareWhatsappIntent = new Intent(Intent.ACTION_SEND);
                shareWhatsappIntent.setType("text/plain");

                shareWhatsappIntent.setPackage("com.whatsapp");
                shareWhatsappIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareWhatsappIntent.setType("image/jpeg");
                shareWhatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    activity.startActivity(shareWhatsappIntent);
                } catch (ActivityNotFoundException e) {

                }


            }
        }.run();
    }

    /**
     * On click, deletes the file by path and reports rows 0 through getItemCount()-1 as removed;
     * filesList itself is left as it was.
     */
    private View.OnClickListener deleteMedia(final File currentFile) {
        return view -> new Runnable() {
            public void run() {
                new File(currentFile.getAbsolutePath()).delete();
                notifyItemRangeRemoved(0, getItemCount());
            }
        }.run();
    }

    /**
     * Copies without a toast or scan broadcast; a failure is only logged.
     */
    public View.OnClickListener downloadMediaItem(final File currentFile) {
        return view -> new Runnable() {
            public void run() {
                try {
                    copyFile(currentFile, new File(Constants.PATH_NAME + currentFile.getName()));
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        }.run();
    }

    /**
     * Builds the target folders and file, then copies the full source length; the streams are
     * closed even when the copy fails.
     */
    public void copyFile(File src, File dst) throws IOException {
        // Parent folders are created first because FileOutputStream does not create missing
        // directories.
        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }
        if (!dst.exists()) {
            dst.createNewFile();
        }
        try (final FileInputStream sourceFile = new FileInputStream(src);
             final FileOutputStream outPutfile = new FileOutputStream(dst)) {
            final FileChannel inPutChannel = sourceFile.getChannel();
            final FileChannel outPutChannel = outPutfile.getChannel();
            // A single transfer from offset 0 for the source's full size; FileOutputStream has
            // already truncated any existing target.
            outPutChannel.transferFrom(inPutChannel, 0, inPutChannel.size());
            if (inPutChannel != null) {
                inPutChannel.close();
            }
            if (outPutChannel != null) {
                outPutChannel.close();
            }
        }
    }


    public int getItemCount() {
        return this.filesList.size();
    }
    @Override
    public long getItemId(int position) {
        // File.hashCode depends on the path, so a file keeps the same stable id when rows shift.
        return filesList.get(position).hashCode();
    }
    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only at its own position.
        return position;
    }
}
