/*
 * Lists the files in the fakecall folder under the public Music directory, newest first, wrapping
 * each file name in an AudioFile. The folder is created first if it does not exist.
 */
package app.fakecall.screen;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class AudioFile {
    public String fileName;

    public AudioFile(String name, long size) {
        this.fileName = name;
    }

    public static ArrayList<AudioFile> listFakecallSounds() {

        ArrayList<AudioFile> list = new ArrayList<>();

        File musicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "fakecall");
        if (!musicDir.exists()) {
            musicDir.mkdir();
        }


        String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath() + "/fakecall/";
        File targetDirector = new File(targetPath);

        // listFiles gives null when the path is not a readable directory; both null checks below
        // then leave the list empty.
        File[] files = targetDirector.listFiles();

        if (files != null)
            if (files.length > 1)
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        // Oldest first; the loop below reads the array backwards, so the list
                        // shows the newest first.
                        return Long.compare(o1.lastModified(), o2.lastModified());
                    }
                });


        if (files != null)
            if (files.length > 0)
                for (int i = files.length - 1; i >= 0; i--) {
                    AudioFile record = new AudioFile(files[i].getName(), 111);
                    list.add(record);
                }

        return list;
    }
}
