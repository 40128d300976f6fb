/*
 * Shows one catalog category: the header title, background image and hint come from Intent extras,
 * a grid adapter is attached, and loadCatalog then starts a ClassListResponseHandler request for
 * the catalog list.
 */
package cn.ixrotia.Activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;
import cn.ixrotia.Util.MyGridView;
import cn.ixrotia.adapter.CategoryGridAdapter;

public class ClassActivity extends BaseActivity
{
	public static final String CATALOG_URL = "/catalog/list.php";
	private ImageView introImage;
	private TextView introText;
	TextView hintText;
	private MyGridView gridView;
	CategoryGridAdapter adapter;
	TextView classifyNum;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class);
		// Any exception in the four setup steps is logged and swallowed, leaving the screen as far
		// as it got; the order matters because setupViews needs the found views and loadCatalog
		// runs after the adapter exists.
		try
		{
			findViews();
			setupViews();
			setupListeners();
			loadCatalog();
		}
		catch (Exception e)
		{
			com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
		}
	}

	private void loadCatalog()
	{
		new ClassListResponseHandler(this, CATALOG_URL, new Exception());
	}

	private void findViews()
	{
		introImage = (ImageView) findViewById(R.id.class_intro_image);
		introText = (TextView) findViewById(R.id.class_intro_text);
		hintText = (TextView) findViewById(R.id.class_hint_text);
		classifyNum = (TextView) findViewById(R.id.classify_num);
		gridView = (MyGridView) findViewById(R.id.class_grid);
	}

	private void setupViews()
	{
		Intent intent = getIntent();
		setupHeader(intent.getStringExtra("title"), true, true);
		// Missing extras fall back to R.mipmap.class_bg for the image and a built-in string
		// resource for the hint.
		introImage.setBackgroundDrawable(new BitmapDrawable(CommonUtil.decodeResourceBitmap(this, intent.getIntExtra("image", R.mipmap.class_bg))));
		hintText.setHint(intent.getIntExtra("hint", R.string.abc_action_mode_done));
		adapter = new CategoryGridAdapter(this, R.layout.item_grid_class);
		gridView.setAdapter(adapter);
		// The count label starts out formatted with 0.
		classifyNum.setText(String.format(getResources().getString(R.string.classify), 0));
	}

	private void setupListeners()
	{
		introText.setOnClickListener(new ClassExpandClickListener(this));
		gridView.setOnItemClickListener(new ClassItemClickListener(this));
	}


}
