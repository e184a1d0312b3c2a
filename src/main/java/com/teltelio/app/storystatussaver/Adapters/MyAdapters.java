/*
 * Shows image files in RecyclerView rows, each with a decoded bitmap and buttons to share, delete
 * or copy the file. The constructor keeps the caller's list itself, so a delete removes the entry
 * there as well. Sharing sends a FileProvider content URI to one package, chosen by the static
 * StorySaverActivity.myString. Downloading copies the file into Constants.PATH_NAME and then
 * broadcasts a media scan for the copy. Tapping an image starts ShowImg with its absolute path.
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
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.teltelio.app.storystatussaver.Constants;
import com.teltelio.app.storystatussaver.R;
import com.teltelio.app.storystatussaver.ShowImg;
import com.teltelio.app.storystatussaver.StorySaverActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class MyAdapters extends RecyclerView.Adapter<MyAdapters.FileHolder> {
    public final String Save = "/WAbox/";
    /**
     * Public and shared with the caller; rows index straight into it by position.
     */
    public ArrayList<File> filesList;
    /**
     * Supplies the Context for FileProvider, toasts and the scan broadcast, and starts every
     * activity.
     */
    Activity activity;

    public MyAdapters(ArrayList<File> filesList, Activity activity) {
        this.filesList = filesList;
        this.activity = activity;
        setHasStableIds(true);
    }

    /**
     * Every row inflates recyclerview_row_item whatever the viewType, which here equals the
     * position.
     */
    public MyAdapters.FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyAdapters.FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_row_item, parent, false));
    }

    /**
     * A path that does not end in .jpg (checked case-sensitively) gets only the image click
     * listener, with no bitmap and no button listeners.
     */
    public void onBindViewHolder(MyAdapters.FileHolder holder, final int position) {
        final File currentFile = this.filesList.get(position);
        holder.imageView.setOnClickListener(showImg(currentFile));


        if (currentFile.getAbsolutePath().endsWith(".jpg")) {

            // A file that cannot be decoded yields null, leaving the image view empty.
            holder.imageView.setImageBitmap(BitmapFactory.decodeFile(currentFile.getAbsolutePath()));


            holder.buttonShare.setOnClickListener(view -> {
                // Exactly two myString values act; for any other value the share button does
                // nothing.
                if (StorySaverActivity.myString.equals("WhatsApp")){

                    Uri fileUri = FileProvider.getUriForFile(activity, Constants.FILE_PROVIDER, currentFile);
                    Intent shareWhatsappIntent = new Intent(Intent.ACTION_SEND);
                    shareWhatsappIntent.setType("text/plain");

                    shareWhatsappIntent.setPackage("com.whatsapp");
                    shareWhatsappIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    // The later setType wins, so the intent carries image/jpeg.
                    shareWhatsappIntent.setType("image/jpeg");
                    // This grant is what lets the receiving app open the FileProvider URI.
                    shareWhatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // If the target package is not installed, the ActivityNotFoundException is
                    // dropped silently.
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

                // This is the same intent as the branch above, aimed at the other package.
                shareWhatsappBIntent.setPackage("com.whatsapp.w4b");
                shareWhatsappBIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareWhatsappBIntent.setType("image/jpeg");
                shareWhatsappBIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    activity.startActivity(shareWhatsappBIntent);
                } catch (ActivityNotFoundException e) {

                }


            }});

            // Deletes by path without checking the result and removes the bind-time position from
            // the list. It then rebinds every row so the remaining listeners capture their new
            // positions.
            holder.buttonDeleted.setOnClickListener(v -> {
                new File(currentFile.getAbsolutePath()).delete();
                filesList.remove(position);
                MyAdapters.this.notifyDataSetChanged();
            });

           holder.imageDownload.setOnClickListener(v -> {

               // The copy keeps the source name, appended directly to Constants.PATH_NAME.
               File savedFile = new File(Constants.PATH_NAME + currentFile.getName());
               try {
                   copyFile(currentFile, savedFile);
               } catch (IOException e) {

                   e.printStackTrace();
                   // Returning here skips the toast and the scan broadcast when the copy fails.
                   return;
               }

               Toast.makeText(activity, activity.getString(R.string.image_saved_in_gallery), Toast.LENGTH_SHORT).show();
               // ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI asks the media scanner to index
               // the new copy so gallery apps list it.
               Intent updateMedia = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
               updateMedia.setData(Uri.fromFile(savedFile));
               activity.sendBroadcast(updateMedia);

           }
           );

        }
    }

    /**
     * The Runnable runs at once inside the click, so ShowImg starts on the click's thread with the
     * path under "image".
     */
    private View.OnClickListener showImg(final File currentFile) {
        return view -> new Runnable() {
            public void run() {
                Intent intent = new Intent(activity, ShowImg.class);
                intent.putExtra("image",currentFile.getAbsolutePath());
                activity.startActivity(intent);
            }
        }.run();
    }



    /**
     * Deletes currentFile, trying its canonical path if it stays, then drops the row.
     */
    public void removeItem(int position, File currentFile) {
        // delete reports failure by returning false, so the exists() check decides whether the
        // canonical path is tried next.
        currentFile.delete();
        if (currentFile.exists()) {
            try {
                currentFile.getCanonicalFile().delete();

            } catch (IOException e) {
                e.printStackTrace();
            }
            currentFile.exists();
        }
        filesList.remove(position);
        // Only this one row is notified, so position must be the index that row currently shows.
        notifyItemRemoved(position);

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
                    e.printStackTrace();
                }


            }
        }.run();
    }

    /**
     * Unlike the download button, this listener shows no toast and sends no scan broadcast; a
     * failure is only logged.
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
     * Overwrites an existing target; the streams are closed even when the copy fails.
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
            // Copies from offset 0 for the source's full size; an empty source leaves an empty
            // target.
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
        // File.hashCode depends on the path, so a file keeps its id as rows shift.
        return filesList.get(position).hashCode();
    }
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only at the same position.
        return position;
    }

    /**
     * Looks up the row's views once, so binding does not search the layout again.
     */
    public static class FileHolder extends RecyclerView.ViewHolder {
        ImageView imageView,showimageView;
        CardView imageCardView;
        ConstraintLayout imageGrid,showImg;
        Button imageDownload;
        Button buttonDeleted;
        Button buttonShare;

        public FileHolder(View itemView) {
            super(itemView);

            this.imageView = itemView.findViewById(R.id.imageViewMedia);
            this.imageCardView = itemView.findViewById(R.id.cardViewImage);
            this.imageGrid = itemView.findViewById(R.id.imageGrid);
            this.imageDownload = itemView.findViewById(R.id.downvid);
            this.buttonDeleted = itemView.findViewById(R.id.deleteDownVid);
            this.buttonShare = itemView.findViewById(R.id.shareVid);
        }
    }
}
