// Stand-in for androidx.emoji:emoji 1.x (not served): init keeps the configuration; text is shown as it
// is, with the platform's own emoji font.
package androidx.emoji.text;

public class EmojiCompat {

    private static volatile EmojiCompat instance;

    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    public static EmojiCompat init(Config config) {
        instance = new EmojiCompat(config);
        return instance;
    }

    public abstract static class Config {

        boolean replaceAll;

        public Config setReplaceAll(boolean replaceAll) {
            this.replaceAll = replaceAll;
            return this;
        }
    }
}
