/*
 * Static helpers shared by the screens. They cover fixed storage folders resolved when the class
 * loads, listing of the Business status folder, network and package checks, copying into the saved
 * folder, and deletion. Sharing and playback both go through getUri, so every path they receive
 * must lie inside a folder that the FileProvider exposes. genVideoUsingMuxer copies chosen tracks
 * from one file into a new one and is the only instance method.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.selmetix.statusdownloader.statussaver.mp3converter.model.MediaInfo;
import com.selmetix.statusdownloader.statussaver.mp3converter.model.MediaModel;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Common {
    /**
     * Read once when the class loads, so every File below keeps the storage root of that moment
     * even if the environment changes later.
     */
    private static final File STORAGE = Environment.getExternalStorageDirectory();
    /**
     * Older Business status folder, kept beside the API 30 one.
     */
    public static final File whatsAppFolderStatus_B = new File(STORAGE, "WhatsApp Business/Media/.Statuses");
    public static final File whatsAppFolderStatus_B11 = new File(STORAGE, "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses");
    // The app's own folders: saved statuses and converted audio.
    public static final File statusFolder = new File(STORAGE, "StatusSaver/Statuses");
    public static final File audioFolder = new File(STORAGE, "StatusSaver/Audios");
    /**
     * 1 MiB, used when no chosen track reports KEY_MAX_INPUT_SIZE.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    public static boolean isRorAbove() {
        // True on API 30 (R) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * The files of the API 30 Business folder, newest first, without hidden files and folders.
     */
    public static List<MediaModel> fetchImagesBusiness() {
        List<MediaModel> list = new ArrayList<>();
        // listFiles gives null when the folder is missing or is not a directory, and that case
        // returns the empty list.
        File[] files = whatsAppFolderStatus_B11.listFiles();
        if (files == null) return list;
        // Newest modification time first: times 1000, 3000 and 2000 come out as 3000, 2000, 1000.
        // Hidden entries are sorted too and only dropped afterwards.
        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        for (File file : files) {
            // Skips names that start with a dot, such as .nomedia, and skips subfolders; every
            // kept entry starts unselected.
            if (!file.getName().startsWith(".") && !file.isDirectory()) {
                MediaModel status = new MediaModel();
                status.setPath(file.getPath());
                status.setSelected(false);
                list.add(status);
            }
        }
        return list;
    }

    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only whether the lookup succeeds matters; the PackageInfo is discarded, and flags 0
            // asks for no extra detail.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns 1 when the file was copied into statusFolder, 2 when a file of that name is already
     * there and 0 when the copy fails.
     */
    public static int copyImage(File file) {
        File copy = new File(statusFolder, file.getName());
        // Matches by name only: a different file with the same name still counts as already saved
        // and is not overwritten.
        if (copy.exists()) return 2;
        try {
            // Any IOException, such as a missing source, is logged and mapped to 0.
            FileUtils.copyFile(file, copy);
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean deleteFile(String path) {
        // False when nothing was deleted, including when no file exists at the path.
        return new File(path).delete();
    }

    public static void shareImageFile(Context context, String path, String title) {
        shareFile(context, path, title, "image/*");
    }

    public static void shareAudioFile(Context context, String path, String title) {
        shareFile(context, path, title, "audio/*");
    }

    private static void shareFile(Context context, String path, String title, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        // The file travels as a content URI with a read grant, so the receiving app reads it
        // through the provider rather than by file path.
        intent.putExtra(Intent.EXTRA_STREAM, getUri(context, path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser asks the user which app to use, with title as its heading.
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void playAudio(Context context, MediaInfo info) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(context, info.getPath()), "audio/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static Uri getUri(Context context, String path) {
        // The authority is the package name plus ".provider" and must match the provider declared
        // for the app. A path outside the provider's configured folders makes getUriForFile throw
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
    }

    /**
     * Copies the chosen tracks of srcPath into an MPEG-4 file at dstPath as they are, without
     * re-encoding. startMs and endMs bound the copied span; -1 means from the start / to the end.
     */
    public void genVideoUsingMuxer(String srcPath, String dstPath, int startMs, int endMs,
                                   boolean useAudio, boolean useVideo) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(srcPath);
            List<Integer> tracks = new ArrayList<>();
            int bufferSize = 0;
            // Keeps every track whose MIME family was asked for, so a source with two audio tracks
            // gives two output tracks. The buffer is sized to the largest declared input size
            // among the kept tracks.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if ((useAudio && mime.startsWith("audio/")) || (useVideo && mime.startsWith("video/"))) {
                    tracks.add(i);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            // A muxer cannot start without a track, so nothing is written then.
            if (tracks.isEmpty()) throw new IOException("No track to copy in " + srcPath);

            // Creates the destination folder, for example audioFolder on the first conversion.
            new File(dstPath).getParentFile().mkdirs();
            MediaMuxer muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            Map<Integer, Integer> muxerTracks = new HashMap<>();
            // Maps each extractor track index to its muxer track index; samples come back tagged
            // with the extractor index, and this map routes each one.
            for (int track : tracks) {
                extractor.selectTrack(track);
                muxerTracks.put(track, muxer.addTrack(extractor.getTrackFormat(track)));
            }
            // Converts milliseconds to microseconds. The seek lands on the nearest sync sample on
            // either side: with startMs 1500 and sync samples at 1000 ms and 3000 ms, copying
            // starts at 1000 ms. A value of 0 or -1 skips the seek and starts at the first sample.
            if (startMs > 0) {
                extractor.seekTo(startMs * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            }
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize > 0 ? bufferSize : DEFAULT_BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // start must follow every addTrack, because a started muxer takes no new tracks.
            muxer.start();
            while (true) {
                buffer.clear();
                info.offset = 0;
                // readSampleData returns the sample's byte count, or a negative value once every
                // selected track is exhausted.
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) break;
                info.presentationTimeUs = extractor.getSampleTime();
                // Stops at the first sample of any track that lies past endMs: with endMs 5000 the
                // loop ends at the first sample stamped after 5,000,000 µs. Passing -1 turns the
                // limit off.
                if (endMs >= 0 && info.presentationTimeUs > endMs * 1000L) break;
                // Only the sync bit is carried over, translated into the key-frame flag that the
                // muxer expects.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(muxerTracks.get(extractor.getSampleTrackIndex()), buffer, info);
                extractor.advance();
            }
            // stop writes out the container, and release then frees the muxer.
            muxer.stop();
            muxer.release();
        } catch (IllegalStateException | IllegalArgumentException e) {
            // MediaMuxer throws these for a track or sample it cannot hold.
            throw new IOException("Cannot convert " + srcPath, e);
        } finally {
            // Runs on success and on every thrown exception, including the wrapped ones.
            extractor.release();
        }
    }
}
