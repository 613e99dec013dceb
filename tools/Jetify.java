// Rewrites an AAR built on the old Android support library to androidx (run by aapt.sh at build time).
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;

public class Jetify {
    /**
     * args[0] is the AAR to read and args[1] the file to write; fewer than two arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) {
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                .transform(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), false);
    }
}
