/*
 * Lists the .mp4 files in the directory given by the path extra and offers actions on each file.
 * RecordItemClickListener handles row taps. showFileMenu stores the chosen path in selectedPath,
 * and the rename, delete, share and play actions all use that path. Rename and delete also use
 * selectedView, so that field must already point at the tapped row.
 */
package com.daldavel.screenrecored;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class RecordViewActivity extends Activity {
	/**
	 * Read from the intent's path extra; null when the extra is absent.
	 */
	String directory;
	private String selectedPath;
	/**
	 * The row of the file being acted on; rename rewrites its text and delete removes it from the
	 * list.
	 */
	View selectedView;
	private LinearLayout fileList;

	/**
	 * Only names ending in .mp4 are listed. A missing or unreadable directory gives a null listing
	 * and shows the same empty placeholder as a folder without videos.
	 */
	private void loadFiles() {
		TextView outputView = findViewById(R.id.record_dir);
		outputView.setText(directory);

		int count = 0;
		fileList = findViewById(R.id.list);
		File dir = new File(directory);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				if (name.endsWith(".mp4")) {
					addFileView(name);
					count++;
				}
			}
		}

		if (count == 0) {
			TextView empty = new TextView(this);
			empty.setText("文件夹为空");
			fileList.addView(empty);
		}
	}

	@SuppressLint("InflateParams")
	private void addFileView(String name) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_item, null);

		TextView textView = layout.findViewById(R.id.list_item_text);
		textView.setText(name);

		layout.setOnClickListener(new RecordItemClickListener(this));
		fileList.addView(layout);
	}

	/**
	 * Prefills the editor with the row's current name; the confirm listener gets the EditText to
	 * read the new name from.
	 */
	final void showRenameDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("重命名");
		EditText editText = new EditText(this);
		editText.setText(((TextView) selectedView.findViewById(R.id.list_item_text)).getText().toString());
		editText.setFocusable(true);
		builder.setView(editText);
		builder.setPositiveButton("确定", new RecordRenameListener(this, editText));
		builder.setNegativeButton("取消", new RecordViewNoopClickListener(this));
		builder.show();
	}

	/**
	 * Stores the path for the later actions and titles the menu with the row's displayed name.
	 */
	final void showFileMenu(String path) {
		this.selectedPath = path;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(((TextView) selectedView.findViewById(R.id.list_item_text)).getText().toString());
		builder.setItems(new String[] { "播放", "重命名", "转换为GIF", "分享", "删除" },
				new RecordMenuClickListener(this));
		builder.show();
	}

	final void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("删除");
		builder.setMessage("确定删除吗？");
		builder.setPositiveButton("确定", new RecordViewDialogListener(this));
		builder.setNegativeButton("取消", new RecordViewNoopListener(this));
		builder.show();
	}

	/**
	 * Appends .mp4 when it is missing, e.g. "clip" becomes "clip.mp4". An existing target is
	 * refused before renameTo is tried, and the row text changes only when the rename succeeds.
	 */
	final void renameFile(String name) {
		String newName = name;
		if (!newName.endsWith(".mp4")) {
			newName += ".mp4";
		}

		File newFile = new File(directory + "/" + newName);
		if (newFile.exists()) {
			Toast.makeText(getApplicationContext(), "该名称已存在，请重新输入",
					Toast.LENGTH_SHORT).show();
		} else {
			File oldFile = new File(selectedPath);
			if (oldFile.exists() && oldFile.renameTo(newFile)) {
				((TextView) selectedView.findViewById(R.id.list_item_text)).setText(newName);
				Toast.makeText(getApplicationContext(), "重命名成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "重命名失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * A file that no longer exists counts as deleted, so the row is still removed and success is
	 * reported; only a failed delete of an existing file stops early.
	 */
	final void deleteFile() {
		File file = new File(selectedPath);
		if (file.exists() && !file.delete()) {
			Toast.makeText(getApplicationContext(), "删除文件失败",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (selectedView != null) {
			fileList.removeView(selectedView);
		}

		Toast.makeText(getApplicationContext(), "删除文件成功",
				Toast.LENGTH_SHORT).show();
	}

	final void shareFile() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + selectedPath));
		intent.setType("video/mp4");
		startActivity(Intent.createChooser(intent, "分享视频"));
	}

	final void showComingSoon() {
		Toast.makeText(getApplicationContext(), "该功能将在下个版本完善",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens the selected file with whatever app handles video/mp4 view intents.
	 */
	final void playFile() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("file://" + selectedPath);
		intent.setDataAndType(uri, "video/mp4");
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_view);
		// The directory must be set before loadFiles, which reads it.
		directory = getIntent().getStringExtra("path");
		loadFiles();
	}
}
