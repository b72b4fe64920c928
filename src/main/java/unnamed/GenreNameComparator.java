/*
 * Orders GenreItem objects by name with a default-locale Collator at PRIMARY strength, so names
 * that differ only in case or accents, such as rock and Rock, compare as equal.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class GenreNameComparator implements Comparator {
    GenreNameComparator(GenreQuery genreQuery) {}

    @Override
    public final int compare(Object o1, Object o2) {
        final GenreItem f1 = (GenreItem) o1;
        final GenreItem f2 = (GenreItem) o2;
        Collator c = Collator.getInstance(Locale.getDefault());
        c.setStrength(Collator.PRIMARY);
        return c.compare(f1.name, f2.name);
    }
}
