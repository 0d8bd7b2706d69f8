package onyx.framework.utils;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes unique IDs for jobs, e.g. for the barcode of a job that has none.
 */
public final class FileNameCreator {

    private static final AtomicLong lastStamp = new AtomicLong();

    private FileNameCreator() {
    }

    /**
     * @param file the job's file
     * @return the file's name without its extension, in capitals, each character a Code 39
     *         barcode cannot carry made a '-', then '-' and a time stamp in base 36 that no other
     *         call in this program repeats, e.g. "JOB-1-LX3K2F9A"
     */
    public static String getUniqueID(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that only start with a dot, such as ".cut", whole.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        // Stamps strictly increase: two calls in the same millisecond get consecutive values.
        long stamp = lastStamp.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
        // Capitalising before the filter keeps lowercase letters. For example, "my job.v2.txt"
        // gives "MY-JOB.V2". The outer toUpperCase capitalises the base 36 digits.
        return (name.toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9.-]", "-") + "-" + Long.toString(stamp, 36)).toUpperCase(Locale.ROOT);
    }
}
