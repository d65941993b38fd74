// Rewrites the pre-AndroidX support-library names in dagger-android-support 2.22.1 (as Maven Central
// serves it, not jetified) to their AndroidX names, as the Android Gradle plugin's jetifier would.
// Usage: java -cp asm.jar:asm-commons.jar build/Jetify.java <classes dir> <package dir to rewrite>
import java.nio.file.*;
import java.util.Map;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Jetify {
    static final Map<String, String> NAMES = Map.of(
            "android/support/v4/app/Fragment", "androidx/fragment/app/Fragment",
            "android/support/v4/app/DialogFragment", "androidx/fragment/app/DialogFragment",
            "android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity",
            "android/support/v7/app/AppCompatActivity", "androidx/appcompat/app/AppCompatActivity",
            "android/support/v7/app/AppCompatDialogFragment", "androidx/appcompat/app/AppCompatDialogFragment",
            "android/support/annotation/Nullable", "androidx/annotation/Nullable",
            "android/support/annotation/CallSuper", "androidx/annotation/CallSuper");

    public static void main(String[] args) throws Exception {
        Path root = Paths.get(args[0]);
        try (var files = Files.walk(root.resolve(args[1]))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(p));
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, new SimpleRemapper(NAMES)), 0);
                Files.write(p, writer.toByteArray());
            }
        }
    }
}
