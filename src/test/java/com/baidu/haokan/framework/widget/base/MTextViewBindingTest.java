package com.baidu.haokan.framework.widget.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.baidu.haokan.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An M* text view shows its data context through its bindings: the text binding's path is read
 * from the object it is given, a visibility binding sets the visibility, and a binding to a
 * member that the object lacks leaves the text empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MTextViewBindingTest {

    public static class Author {
        public String name = "Ada";
        public Profile profile = new Profile();
        public int visibility = View.GONE;
    }

    public static class Profile {
        public String getCity() {
            return "Hangzhou";
        }
    }

    private MTextView newView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new MTextView(activity);
    }

    @Test
    public void textAndVisibilityFollowTheDataContext() {
        MTextView view = newView();
        view.setBindingValue(R.styleable.DataContext_binding_text, "profile.city");
        view.setBindingValue(R.styleable.DataContext_binding_visibility, "visibility");

        view.setDataContext(new Author());

        assertEquals("Hangzhou", view.getText().toString());
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void aMissingMemberLeavesTheTextEmpty() {
        MTextView view = newView();
        view.setText("old");
        view.setBindingValue(R.styleable.DataContext_binding_text, "nickname");

        view.setDataContext(new Author());

        assertEquals("", view.getText().toString());
    }
}
