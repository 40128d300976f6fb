/*
 * Opens ClassActivity for the tapped class entry of ClassFragment, passing four extras per entry:
 * a title string, a header image id, a hint string resource id and the class id.
 */
package cn.ixrotia.Fragment;

import android.content.Intent;
import android.view.View;

import cn.ixrotia.Activity.ClassActivity;
import cn.ixrotia.R;

class ClassItemClickListener implements View.OnClickListener {

    final ClassFragment fragment;

    ClassItemClickListener(ClassFragment classFragment) {
        fragment = classFragment;
    }

    @Override
    public void onClick(View view) {
        // Built before the switch, so each case only adds extras to the same intent.
        Intent intent = new Intent(fragment.getActivity(), ClassActivity.class);
        switch (view.getId()) {
            case R.id.class_induction:
                // title is literal text, while image and hint are int resource ids that the
                // receiver has to resolve. id is a String, not an int.
                intent.putExtra("title", "基础入门");
                intent.putExtra("image", R.mipmap.classroom1);
                intent.putExtra("hint", R.string.introduce_induction);
                intent.putExtra("id", "89");
                break;
            case R.id.class_increase:
                intent.putExtra("title", "提高深造");
                intent.putExtra("image", R.mipmap.classroom2);
                intent.putExtra("hint", R.string.introduce_increase);
                intent.putExtra("id", "90");
                break;
            case R.id.class_impromptu:
                intent.putExtra("title", "即兴演奏");
                intent.putExtra("image", R.mipmap.classroom3);
                intent.putExtra("hint", R.string.introduce_impromptu);
                intent.putExtra("id", "91");
                break;
            case R.id.class_jazz:
                intent.putExtra("title", "爵士理论");
                intent.putExtra("image", R.mipmap.classroom4);
                intent.putExtra("hint", R.string.introduce_jazz);
                intent.putExtra("id", "92");
                break;
            // An unknown view still starts ClassActivity, just without extras.
            default:
                break;
        }
        fragment.startActivity(intent);
    }
}
