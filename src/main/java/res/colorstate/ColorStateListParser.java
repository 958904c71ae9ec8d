/*
 * Builds a ColorStateList from a color selector XML resource. inflate skips to the first start tag
 * and hands it to parseSelector, which requires that tag to be selector and reads each direct item
 * child. Each item gives a color, optionally scaled by an alpha attribute, and a state spec made
 * of its other attributes, with true states as positive and false states as negative attribute
 * ids. Colors and specs are collected in parallel arrays that grow as needed, then trimmed to the
 * item count and passed to ColorStateList in XML order, so earlier items win when several match.
 */
package res.colorstate;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import com.draritro.fakecall.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ColorStateListParser
{
  public static ColorStateList parseSelector(Resources resources, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException
  {
    String tagName = parser.getName();
    if (!tagName.equals("selector"))
    {
      StringBuilder message = new StringBuilder();
      message.append(parser.getPositionDescription());
      message.append(": invalid color state list tag ");
      message.append(tagName);
      throw new XmlPullParserException(message.toString());
    }
    // Direct children of the selector sit exactly one level deeper than it, and deeper nested
    // elements are skipped.
    int innerDepth = parser.getDepth() + 1;
    // Both working arrays start with 20 slots and grow in the blocks below.
    int[][] stateSpecList = new int[20][];
    int[] colorList = new int[20];
    int listSize = 0;
    while (true)
    {
      int type = parser.next();
      // An END_TAG below innerDepth is the selector's own closing tag.
      if (type == XmlPullParser.END_DOCUMENT)
        break;
      int depth = parser.getDepth();
      if ((depth < innerDepth) && (type == XmlPullParser.END_TAG))
        break;
      // Only the START_TAG of an item at exactly innerDepth is processed.
      if ((type != XmlPullParser.START_TAG) || (depth > innerDepth) || (!parser.getName().equals("item")))
        continue;
      int[] itemAttrs = R.styleable.ColorStateListItem;
      TypedArray typedArray;
      // Without a theme, theme attribute references cannot be resolved, so plain resource
      // attributes are read instead.
      if (theme == null)
        typedArray = resources.obtainAttributes(attrs, itemAttrs);
      else
        typedArray = theme.obtainStyledAttributes(attrs, itemAttrs, 0, 0);
      // An item without android:color gets magenta.
      int color = typedArray.getColor(R.styleable.ColorStateListItem_android_color, Color.MAGENTA);
      float alphaMod = 1.0F;
      // android:alpha wins when both alpha attributes are present.
      if (typedArray.hasValue(R.styleable.ColorStateListItem_android_alpha))
        alphaMod = typedArray.getFloat(R.styleable.ColorStateListItem_android_alpha, 1.0F);
      else if (typedArray.hasValue(R.styleable.ColorStateListItem_alpha))
        alphaMod = typedArray.getFloat(R.styleable.ColorStateListItem_alpha, 1.0F);
      typedArray.recycle();
      int attributeCount = attrs.getAttributeCount();
      int[] stateSpecTemp = new int[attributeCount];
      int stateCount = 0;
      for (int attrIndex = 0; attrIndex < attributeCount; attrIndex++)
      {
        int stateResId = attrs.getAttributeNameResource(attrIndex);
        // The color and alpha attributes are not states
        if ((stateResId != android.R.attr.color) && (stateResId != android.R.attr.alpha) && (stateResId != R.attr.alpha))
        {
          int nextStateCount = stateCount + 1;
          // A false value turns the state into its negative id, which StateSet reads as "state
          // must be absent"; e.g. state_pressed="false" adds -state_pressed.
          if (!attrs.getAttributeBooleanValue(attrIndex, false))
            stateResId = -stateResId;
          stateSpecTemp[stateCount] = stateResId;
          stateCount = nextStateCount;
        }
      }
      int[] stateSpec = StateSet.trimStateSet(stateSpecTemp, stateCount);
      // Scales only the alpha byte: opaque 0xFF3366CC with alpha 0.5 gives round(127.5)=128, so
      // 0x803366CC, and the RGB bits stay as they were.
      int alphaColor = (color & 0xFFFFFF | Math.round(Color.alpha(color) * alphaMod) << 24);
      int nextSize = listSize + 1;
      int colorCapacity = colorList.length;
      int growSize = 8;
      // Grows to 8 while the list holds at most 4 items, otherwise to twice the item count; with
      // the initial 20 slots, the first growth comes at the 21st item and gives 40 slots.
      if (nextSize > colorCapacity)
      {
        if (listSize <= 4)
          growSize = 8;
        else
          growSize = listSize * 2;
        int[] grownColors = new int[growSize];
        System.arraycopy(colorList, 0, grownColors, 0, listSize);
        colorList = grownColors;
      }
      colorList[listSize] = alphaColor;
      if (nextSize > stateSpecList.length)
      {
        // Created reflectively from the component type int[], which amounts to new
        // int[growSize][].
        Class componentType = stateSpecList.getClass().getComponentType();
        if (listSize <= 4)
          growSize = 8;
        else
          growSize = listSize * 2;
        int[][] grownStateSpecs = (int[][])Array.newInstance(componentType, growSize);
        System.arraycopy(stateSpecList, 0, grownStateSpecs, 0, listSize);
        stateSpecList = grownStateSpecs;
      }
      stateSpecList[listSize] = stateSpec;
      listSize = nextSize;
    }
    // Trims both lists to the item count so no empty slots reach ColorStateList.
    int[] colors = new int[listSize];
    int[][] stateSpecs = new int[listSize][];
    System.arraycopy(colorList, 0, colors, 0, listSize);
    System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
    return new ColorStateList(stateSpecs, colors);
  }

  public static ColorStateList inflate(Resources resources, XmlPullParser parser, Resources.Theme theme)
      throws IOException, XmlPullParserException
  {
    // The attribute view follows the parser's current position, so parseSelector can use the same
    // attrs for each item as it advances.
    AttributeSet attrs = Xml.asAttributeSet(parser);
    int type;
    while (true)
    {
      type = parser.next();
      // Skips text, comments and other events up to the first start tag or the end of the
      // document; a document with no element throws.
      if ((type != XmlPullParser.START_TAG) && (type != XmlPullParser.END_DOCUMENT))
        continue;
      break;
    }
    if (type != XmlPullParser.START_TAG)
      throw new XmlPullParserException("No start tag found");
    return parseSelector(resources, parser, attrs, theme);
  }
}
