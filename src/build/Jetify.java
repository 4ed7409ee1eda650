/*
 * Converts every .aar file directly inside the input directory (args[0]) with Jetifier's default
 * config, writing each result under the same file name into the output directory (args[1]). One
 * FileMapping per archive is collected first, then the whole set goes to a single Processor run.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** The build's jetifier step: rewrites each support-library AAR of IN_DIR to androidx into OUT_DIR. */
public class Jetify {
    public static void main(String[] args) {
        File in = new File(args[0]);
        File out = new File(args[1]);
        Set<FileMapping> mappings = new HashSet<>();
        File[] aars = in.listFiles((dir, name) -> name.endsWith(".aar"));
        // listFiles returns null when the input path is not a readable directory; the program then
        // exits without writing anything.
        if (aars == null) {
            return;
        }
        for (File aar : aars) {
            mappings.add(new FileMapping(aar, new File(out, aar.getName())));
        }
        Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false,
                null, TimestampsPolicy.Companion.getKEEP_PREVIOUS()).transform2(mappings, true, false);
    }
}
