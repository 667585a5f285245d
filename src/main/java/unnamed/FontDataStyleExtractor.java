package unnamed;

import androidx.core.provider.FontsContractCompat;

/** Weight and italic flag of a downloaded font. */
public final class FontDataStyleExtractor implements FontStyleExtractor {
    @Override
    public int getWeight(Object font) {
        return ((FontsContractCompat.FontInfo) font).getWeight();
    }

    @Override
    public boolean isItalic(Object font) {
        return ((FontsContractCompat.FontInfo) font).isItalic();
    }
}
