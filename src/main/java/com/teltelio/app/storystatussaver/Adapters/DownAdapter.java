/*
 * Binds a list of saved files to RecyclerView rows, showing a decoded bitmap in one card for paths
 * ending in .jpg and a VideoView in another card for paths ending in .mp4. The constructor keeps a
 * reference to the caller's list rather than a copy. The delete buttons remove the file on disk
 * and its entry from that list, so the caller's list shrinks too. The share buttons send a
 * FileProvider content URI in an ACTION_SEND intent limited to one package, chosen by the static
 * StorySaverActivity.myString. Tapping media starts DownImg or DownVid with the absolute path as
 * an extra.
 */
package com.teltelio.app.storystatussaver.Adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.teltelio.app.storystatussaver.Constants;
import com.teltelio.app.storystatussaver.DownImg;
import com.teltelio.app.storystatussaver.DownVid;
import com.teltelio.app.storystatussaver.R;
import com.teltelio.app.storystatussaver.ShowVideo;
import com.teltelio.app.storystatussaver.StorySaverActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class DownAdapter extends RecyclerView.Adapter<DownAdapter.FileHolder> {
    /**
     * Serves as the Context for FileProvider and intents, and starts every activity that the rows
     * open.
     */
    private Activity activity;
    /**
     * Rows index straight into this list by position, and getItemCount reads its live size.
     */
    private ArrayList<File> filesList;

    /**
     * Holds the views of one down_row item; every row has both cards, and binding shows at most
     * one of them.
     */
    public static class FileHolder extends RecyclerView.ViewHolder {
        ImageView play;
        ImageView imageViewMedia;
        VideoView videoViewMedia;
        CardView imageCardView;
        CardView videoCardView;
        Button deleteDownVid,shareVid,shareImg,delDownImg;
        public FileHolder(View itemView) {
            super(itemView);
            this.play = itemView.findViewById(R.id.pause);
            this.imageViewMedia = itemView.findViewById(R.id.imageViewMedia);
            this.videoViewMedia = itemView.findViewById(R.id.videoViewMedia);
            this.imageCardView = itemView.findViewById(R.id.cardViewImage);
            this.videoCardView = itemView.findViewById(R.id.cardViewVideo);
            this.deleteDownVid = itemView.findViewById(R.id.deleteDownVid);
            this.shareVid = itemView.findViewById(R.id.shareVid);
            this.shareImg = itemView.findViewById(R.id.shareImg);
            this.delDownImg = itemView.findViewById(R.id.deleteDownImg);

        }
    }

    public DownAdapter(ArrayList<File> filesList, Activity activity) {
        this.filesList = filesList;
        this.activity = activity;
        // Stable ids are requested; getItemId gives each file its own id.
        setHasStableIds(true);
    }

    /**
     * The viewType, which equals the position (see getItemViewType), is ignored because every row
     * inflates the same down_row layout.
     */
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.down_row, parent, false));
    }

    /**
     * The card is chosen by the path's suffix: a path ending in .jpg takes the image branch and
     * one ending in .mp4 takes the video branch. Any other path, such as photo.png, leaves both
     * cards hidden. The test is case-sensitive, so IMG.JPG also falls through to no card.
     */
    public void onBindViewHolder(FileHolder holder, final int position) {
        final File currentFile = this.filesList.get(position);
        // This listener is set before the suffix test, so it is attached even in rows where both
        // cards stay hidden.
        holder.imageViewMedia.setOnClickListener(showImg(currentFile));
        // A holder rebound after a delete may show the other card: each bind starts with none.
        holder.imageCardView.setVisibility(View.GONE);
        holder.videoCardView.setVisibility(View.GONE);
        if (currentFile.getAbsolutePath().endsWith(".jpg")) {
            holder.imageCardView.setVisibility(View.VISIBLE);
            // decodeFile returns null for a file it cannot decode, which leaves the image view
            // empty instead of throwing.
            holder.imageViewMedia.setImageBitmap(BitmapFactory.decodeFile(currentFile.getAbsolutePath()));
            holder.delDownImg.setOnClickListener(v -> {
                // The result of delete is not checked, so the row is removed even if the file
                // stays on disk.
                new File(currentFile.getAbsolutePath()).delete();
                // position is the index from bind time. notifyDataSetChanged below rebinds every
                // row, so each remaining listener then captures its new index.
                filesList.remove(position);
                 notifyDataSetChanged();
            });
            holder.shareImg.setOnClickListener(v -> {
                // Only the two exact strings compared here do anything; for any other myString
                // value the button does nothing.
                if (StorySaverActivity.myString.equals("WhatsApp")){

                    // The content URI comes from the app's FileProvider, so the target app can read it.
                    Uri fileUri = FileProvider.getUriForFile(activity, Constants.FILE_PROVIDER, currentFile);
                    Intent shareWhatsappIntent = new Intent(Intent.ACTION_SEND);
                    shareWhatsappIntent.setType("text/plain");

                    // setPackage limits the intent to that one package, so no chooser appears, and
                    // ActivityNotFoundException is thrown if the package is not installed.
                    shareWhatsappIntent.setPackage("com.whatsapp");
                    shareWhatsappIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    // This later setType replaces text/plain, so the intent goes out typed
                    // image/jpeg.
                    shareWhatsappIntent.setType("image/jpeg");
                    // The FileProvider URI can be opened only through this grant, so without the
                    // flag the receiving app could not read the file.
                    shareWhatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        activity.startActivity(shareWhatsappIntent);
                    } catch (ActivityNotFoundException e) {
                        // A missing target app is only logged; the user sees no message.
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
                    shareWhatsappBIntent.setType("image/jpeg");
                    shareWhatsappBIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        activity.startActivity(shareWhatsappBIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }


                }});

        } else if (currentFile.getAbsolutePath().endsWith(".mp4")) {
            holder.videoCardView.setVisibility(View.VISIBLE);
            holder.videoViewMedia.setVideoURI(Uri.parse(currentFile.getAbsolutePath()));
            holder.videoViewMedia.setOnClickListener(v -> {
                Intent intent = new Intent(activity, ShowVideo.class);
                intent.putExtra("video",currentFile.getAbsolutePath());
                activity.startActivity(intent);
            });
            holder.videoViewMedia.setOnClickListener(v -> {
                Intent intent = new Intent(activity, DownVid.class);
                intent.putExtra("video",currentFile.getAbsolutePath());
                activity.startActivity(intent);
            });
            // seek slightly forward so a preview frame is shown
            holder.videoViewMedia.setOnPreparedListener(mp ->
                    mp.seekTo(5)
            );
            // Same delete flow as the image row: delete the file by path, remove the list entry at
            // the bind-time position, then rebind every row.
            holder.deleteDownVid.setOnClickListener(v -> {
                new File(currentFile.getAbsolutePath()).delete();
                filesList.remove(position);
                notifyDataSetChanged();
            });
            // Mirrors the image share listener, with video/mp4 as the final type.
            holder.shareVid.setOnClickListener(v -> {
                if (StorySaverActivity.myString.equals("WhatsApp")){

                    Uri fileUri = FileProvider.getUriForFile(activity, Constants.FILE_PROVIDER, currentFile);
                    Intent shareWhatsappIntent = new Intent(Intent.ACTION_SEND);
                    shareWhatsappIntent.setType("text/plain");

                    shareWhatsappIntent.setPackage("com.whatsapp");
                    shareWhatsappIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    shareWhatsappIntent.setType("video/mp4");
                    shareWhatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // In the video branches a missing target app is ignored without logging.
                    try {
                        activity.startActivity(shareWhatsappIntent);
                    } catch (ActivityNotFoundException e) {

                    }


                }
                else if(StorySaverActivity.myString.equals("WhatsApp Business"))
                {
                    Uri fileUri = FileProvider.getUriForFile(activity, Constants.FILE_PROVIDER, currentFile);
                    Intent shareWhatsappBIntent = new Intent(Intent.ACTION_SEND);
                    shareWhatsappBIntent.setType("text/plain");

                    shareWhatsappBIntent.setPackage("com.whatsapp.w4b");
                    shareWhatsappBIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    shareWhatsappBIntent.setType("video/mp4");
                    shareWhatsappBIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        activity.startActivity(shareWhatsappBIntent);
                    } catch (ActivityNotFoundException e) {

                    }


                }
            });


        }
    }

    /**
     * Each click builds a Runnable and runs it at once on the click's thread, so DownImg starts
     * before the click returns, with the path under the "image" extra.
     */
    private View.OnClickListener showImg(final File currentFile) {
        return view -> new Runnable() {
            public void run() {
                Intent intent = new Intent(activity, DownImg.class);
                intent.putExtra("image",currentFile.getAbsolutePath());
                activity.startActivity(intent);
            }
        }.run();
    }


    /**
     * Deletes currentFile, trying its canonical path if it stays, and drops the row at position.
     */
    public void removeItem(int position, File currentFile) {
        // File.delete reports failure by returning false rather than throwing, so the exists()
        // check decides whether the canonical path is tried.
        currentFile.delete();
        if (currentFile.exists()) {
            try {
                // The canonical form resolves links and relative parts, so it can name a different
                // directory entry than the path held in the list.
                currentFile.getCanonicalFile().delete();

            } catch (IOException e) {
                e.printStackTrace();
            }
            currentFile.exists();
        }
        filesList.remove(position);
        // Only the removed row is notified, so position must be the index that row currently
        // shows.
        notifyItemRemoved(position);

    }

    /**
     * Builds a send intent from the plain path parsed as a Uri, limited to one package and typed
     * image/jpeg by the second setType call.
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
                    e.printStackTrace();
                }


            }
        }.run();
    }

    /**
     * The copy keeps the source's name, appended to Constants.PATH_NAME with no separator added.
     * For example, a prefix "/x/" and the file a.jpg give /x/a.jpg.
     */
    public View.OnClickListener downloadMediaItem(final File currentFile) {
        return view -> new Runnable() {
            public void run() {
                try {
                    copyFile(currentFile, new File(Constants.PATH_NAME + currentFile.getName()));
                } catch (IOException e) {
                    // A failed copy is only logged; the click gives no feedback.
                    e.printStackTrace();
                }


            }
        }.run();
    }

    /**
     * Creates missing parent folders and the target file first, then copies with a single channel
     * transfer from offset 0 for the source's full size.
     */
    private void copyFile(File src, File dst) throws IOException {
        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }
        if (!dst.exists()) {
            // FileOutputStream below truncates an existing target, so a repeated download
            // overwrites the earlier copy.
            dst.createNewFile();
        }
        // The streams are closed even when the copy fails.
        try (final FileInputStream sourceFile = new FileInputStream(src);
             final FileOutputStream outPutfile = new FileOutputStream(dst)) {
            final FileChannel inPutChannel = sourceFile.getChannel();
            final FileChannel outPutChannel = outPutfile.getChannel();
            // An empty source has size 0, so nothing is transferred and the target stays empty.
            outPutChannel.transferFrom(inPutChannel, 0, inPutChannel.size());
            // Closing a channel also closes its stream, so the automatic close at the end of the
            // try block has no further effect.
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
        // java.io.File hashes its path, so the same file keeps the same id across rebinds and list
        // shifts; the int widens to long.
        return filesList.get(position).hashCode();
    }
    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

}
