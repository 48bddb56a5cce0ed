/*
 * Keeps a list of child drawables, each paired with a state set, and displays the first child
 * whose set matches the drawable's current state. Inflation first applies the root attributes to
 * the shared state a_5. It then reads each direct <item> child, turning its attributes into a
 * state set and its drawable attribute or nested tag into a child. The nested state class keeps
 * these sets in L, index for index with the children, grows L alongside the inherited resize and
 * deep-copies it when the drawable mutates. Each state change repeats the lookup and selects the
 * matching index.
 */
package android.support.v7.d.a;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.a.a.g;
import android.util.AttributeSet;
import android.util.StateSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class e extends b {
   private e.a a_5;
   private boolean b;

   /**
    * Passes a null state, so the constructor below builds a fresh state whose L holds only null
    * slots.
    */
   e() {
      this(null, null);
   }

   /**
    * Adopts the given state object without copying it; a null leaves the state unset.
    */
   e(e.a state) {
      if(state != null) {
         this.a(state);
      }

   }

   e(e.a state, Resources resources) {
      this.a(new e.a(state, this, resources));
      this.onStateChange(this.getState());
   }

   // Parses the <item> children: 1 = END_DOCUMENT, 2 = START_TAG, 3 = END_TAG, 4 = TEXT
   private void a(Context context, Resources resources, XmlPullParser parser, AttributeSet set, Resources.Theme theme) throws IOException, XmlPullParserException {
      e.a state = this.a_5;
      // Only tags exactly one level below the start tag count as items; deeper tags fall through,
      // and an END_TAG above this depth ends the loop.
      int innerDepth = parser.getDepth() + 1;

      while(true) {
         int type = parser.next();
         if(type == 1) {
            return;
         }

         int depth = parser.getDepth();
         if(depth < innerDepth && type == 3) {
            return;
         }

         if(type == 2 && depth <= innerDepth && parser.getName().equals("item")) {
            TypedArray array = g.a(resources, theme, set, android.support.v7.a.a.j.StateListDrawableItem);
            int resourceId = array.getResourceId(android.support.v7.a.a.j.StateListDrawableItem_android_drawable, -1);
            Drawable drawable = null;
            // A missing attribute yields -1, so only a positive id is loaded here; otherwise the
            // child must come from a nested tag.
            if(resourceId > 0) {
               drawable = android.support.v7.c.a.a.b(context, resourceId);
            }

            array.recycle();
            int[] stateSet = this.a(set);
            if(drawable == null) {
               int childType;
               // Whitespace text between <item> and its nested drawable is skipped; anything but a
               // START_TAG after it is rejected.
               do {
                  childType = parser.next();
               } while(childType == 4);

               if(childType != 2) {
                  throw new XmlPullParserException(parser.getPositionDescription() + ": <item> tag requires a \'drawable\' attribute or child tag defining a drawable");
               }

               if(Build.VERSION.SDK_INT >= 21) {
                  drawable = Drawable.createFromXmlInner(resources, parser, set, theme);
               } else {
                  drawable = Drawable.createFromXmlInner(resources, parser, set);
               }
            }

            // The state set is stored at the index the drawable received, which keeps L parallel
            // to the children.
            state.a(stateSet, drawable);
         }
      }
   }

   /**
    * Each read defaults to the field's current value, so an attribute absent from the XML leaves
    * the state unchanged.
    */
   private void a(TypedArray array) {
      e.a state = this.a_5;
      if(Build.VERSION.SDK_INT >= 21) {
         state.f |= array.getChangingConfigurations();
      }

      state.k = array.getBoolean(android.support.v7.a.a.j.StateListDrawable_android_variablePadding, state.k);
      state.n = array.getBoolean(android.support.v7.a.a.j.StateListDrawable_android_constantSize, state.n);
      state.C = array.getInt(android.support.v7.a.a.j.StateListDrawable_android_enterFadeDuration, state.C);
      state.D = array.getInt(android.support.v7.a.a.j.StateListDrawable_android_exitFadeDuration, state.D);
      state.z = array.getBoolean(android.support.v7.a.a.j.StateListDrawable_android_dither, state.z);
   }

   @Override
   protected void a(b.b_2 state) {
      super.a(state);
      if(state instanceof e.a) {
         this.a_5 = (e.a)state;
      }

   }

   /**
    * Builds an item's state set from every attribute except id, drawable and those without a
    * resource id. A true value is kept positive and any other value is negated. For example,
    * state_pressed="true" state_enabled="false" gives [state_pressed, -state_enabled], trimmed to
    * length 2.
    */
   int[] a(AttributeSet set) {
      int attributeCount = set.getAttributeCount();
      int[] states = new int[attributeCount];
      int count = 0;

      for(int index = 0; index < attributeCount; ++index) {
         int nameResource = set.getAttributeNameResource(index);
         if(nameResource != 0 && nameResource != android.R.attr.id && nameResource != android.R.attr.drawable) {
            int next = count + 1;
            // states that are set to false are stored negated
            if(!set.getAttributeBooleanValue(index, false)) {
               nameResource = -nameResource;
            }

            states[count] = nameResource;
            count = next;
         }
      }

      return StateSet.trimStateSet(states, count);
   }

   @Override
   public void applyTheme(Resources.Theme theme) {
      super.applyTheme(theme);
      this.onStateChange(this.getState());
   }

   e.a b() {
      return new e.a(this.a_5, this, null);
   }

   public void b(Context context, Resources resources, XmlPullParser parser, AttributeSet set, Resources.Theme theme) throws IOException, XmlPullParserException {
      // The root attributes are applied and the array recycled before the children are parsed,
      // since each item obtains its own TypedArray.
      TypedArray array = g.a(resources, theme, set, android.support.v7.a.a.j.StateListDrawable);
      this.setVisible(array.getBoolean(android.support.v7.a.a.j.StateListDrawable_android_visible, true), true);
      this.a(array);
      this.a(resources);
      array.recycle();
      this.a(context, resources, parser, set, theme);
      this.onStateChange(this.getState());
   }

   @Override
   b.b_2 c() {
      return this.b();
   }

   @Override
   public boolean isStateful() {
      return true;
   }

   /**
    * Runs at most once. When the parent mutate returns this drawable, L is deep-copied so that
    * later edits stay out of drawables built from the same state.
    */
   @Override
   public Drawable mutate() {
      if(!this.b && super.mutate() == this) {
         this.a_5.a();
         this.b = true;
      }

      return this;
   }

   @Override
   protected boolean onStateChange(int[] stateSet) {
      boolean changed = super.onStateChange(stateSet);
      // Lookup stops at the first match in item order, so an earlier, more general set hides later
      // ones. When nothing matches, the wildcard set is tried instead.
      int index = this.a_5.b(stateSet);
      if(index < 0) {
         index = this.a_5.b(StateSet.WILD_CARD);
      }

      // a(index) sits before the || so the selection runs even when the parent already reported a
      // change.
      return this.a(index) || changed;
   }

   static class a extends b.b_2 {
      int[][] L;

      a(e.a source, e owner, Resources resources) {
         super(source, owner, resources);
         // A copied state holds the same L array as its source until a() below replaces it.
         if(source != null) {
            this.L = source.L;
         } else {
            this.L = new int[this.c()][];
         }

      }

      int a(int[] stateSet, Drawable drawable) {
         int index = this.a(drawable);
         this.L[index] = stateSet;
         return index;
      }

      @Override
      void a() {
         int[][] current = this.L;
         int[][] copy = new int[current.length][];

         for(int i = current.length - 1; i >= 0; --i) {
            if(this.L[i] != null) {
               copy[i] = (int[])this.L[i].clone();
            }
         }

         this.L = copy;
      }

      /**
       * Scans the first d() entries and returns the first matching index, or -1 when none matches.
       */
      int b(int[] stateSet) {
         int[][] stateSets = this.L;
         int count = this.d();

         for(int i = 0; i < count; ++i) {
            if(StateSet.stateSetMatches(stateSets[i], stateSet)) {
               return i;
            }
         }

         return -1;
      }

      /**
       * Resizes L along with the inherited resize, keeping the first oldSize sets and leaving the
       * new slots null.
       */
      @Override
      public void e(int oldSize, int newSize) {
         super.e(oldSize, newSize);
         int[][] resized = new int[newSize][];
         System.arraycopy(this.L, 0, resized, 0, oldSize);
         this.L = resized;
      }

      @Override
      public Drawable newDrawable() {
         return new e(this, null);
      }

      @Override
      public Drawable newDrawable(Resources resources) {
         return new e(this, resources);
      }
   }
}
