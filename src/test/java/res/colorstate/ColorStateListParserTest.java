/*
 * Checks ColorStateListParser.inflate against the platform's own getColorStateList for the same
 * selector resource under AppTheme. The two lists must agree for three state sets and for the
 * default colour.
 */
package res.colorstate;

import static org.junit.Assert.assertEquals;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import com.draritro.fakecall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorStateListParserTest {

    @Test
    public void inflatesASelectorToTheColoursResourcesGive() throws Exception {
        Resources.Theme theme = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme).getTheme();
        Resources resources = theme.getResources();
        int selector = R.color.abc_hint_foreground_material_light;
        // getXml hands the parser the selector's compiled XML directly. The expected list is built
        // by Resources from the same resource and theme.
        ColorStateList parsed = ColorStateListParser.inflate(resources, resources.getXml(selector), theme);
        ColorStateList expected = resources.getColorStateList(selector, theme);
        // The state sets run from most to least specific: enabled and pressed, enabled alone, and
        // none. Each should match a different item, or fall through to the last one.
        int[][] states = {{android.R.attr.state_enabled, android.R.attr.state_pressed}, {android.R.attr.state_enabled}, {}};
        for (int[] state : states)
            assertEquals(expected.getColorForState(state, 0), parsed.getColorForState(state, 0));
        assertEquals(expected.getDefaultColor(), parsed.getDefaultColor());
    }
}
