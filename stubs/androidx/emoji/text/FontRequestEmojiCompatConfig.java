// Stand-in for androidx.emoji:emoji 1.x (not served): the downloadable-font configuration; no font is
// fetched, EmojiCompat shows text as it is.
package androidx.emoji.text;

import android.content.Context;

import androidx.core.provider.FontRequest;

public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {

    public FontRequestEmojiCompatConfig(Context context, FontRequest request) {
    }
}
