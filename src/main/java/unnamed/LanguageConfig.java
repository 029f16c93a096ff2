package unnamed;

// Which languages the build offers.
public class LanguageConfig {

    public enum LanguageMode { ALL, ENGLISH_ONLY }

    public static LanguageMode languageMode = LanguageMode.ALL;
}
