/*
 * Function used with FileManagerActivity in two ways, selected by mode. Binding fills a row's
 * name, detail text, icon and check stroke from the RemotePushFileRecord held by the
 * ItemViewHolder, using FileNames and FileDisplay helpers. Lookup scans activity.records in order,
 * comparing each record's path with the argument.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.text.StringsKt;

import android.widget.ImageView;

import com.sydavex.cast.R;
import com.sydavex.cast.ui.filemanager.FileManagerActivity;
import com.sydavex.cast.ui.home.remotepush.RemotePushFileRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Mode 0 binds a record to a list row and returns Unit.INSTANCE. Any other mode takes a path and
 * returns the index of its record in activity.records.
 */
public final class FileRecordBinder implements Function1<Object, Object> {
    public final int mode;
    public final FileManagerActivity activity;

    public FileRecordBinder(FileManagerActivity fileManagerActivity, int i) {
        this.mode = i;
        this.activity = fileManagerActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        FileManagerActivity fileManagerActivity = this.activity;
        switch (i) {
            case 0:
                // 绑定一条文件记录到列表项
                ItemViewHolder viewHolder = (ItemViewHolder) obj;
                RemotePushFileRecord data = (RemotePushFileRecord) viewHolder.item;
                String name = data.name;
                // For apk records, the shown name comes from FileNames.fileNameOrDefault given the
                // path and the stored name.
                if (ObjectChecks.areEqual(data.type, "apk")) {
                    name = FileNames.fileNameOrDefault(data.path, data.name);
                }
                viewHolder.setText(R.id.fd_name, name);
                String sizeToString = FileDisplay.formatSize(data.size);
                // A non-positive rcvTime leaves only the size text. Otherwise the time is
                // formatted as MM-dd HH:mm in the default locale and placed after the size with
                // two spaces, a middle dot and two spaces, or shown alone when the size text is
                // blank.
                if (data.rcvTime > 0) {
                    String timeString = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(data.rcvTime));
                    if (StringsKt.isBlank(sizeToString)) {
                        sizeToString = timeString;
                    } else {
                        sizeToString = sizeToString + "  ·  " + timeString;
                    }
                }
                viewHolder.setText(R.id.fd_detail, sizeToString);
                FileDisplay.loadIcon((ImageView) viewHolder.getView(R.id.fd_icon), data.path, data.type);
                // updateItemCheck receives this row's stroke view and the record's path.
                fileManagerActivity.updateItemCheck(viewHolder.getView(R.id.stroke), data.path);
                return Unit.INSTANCE;
            default:
                // 按路径查找记录的下标，找不到时返回 -1
                String path = (String) obj;
                Iterator<RemotePushFileRecord> it = fileManagerActivity.records.iterator();
                // Counts the records passed before the first one whose path equals the argument.
                // Example: paths a, b, c with argument b returns 1; with a duplicate path the
                // earliest index wins.
                int i5 = 0;
                while (true) {
                    if (!it.hasNext()) {
                        i5 = -1;
                        break;
                    }
                    if (ObjectChecks.areEqual(it.next().path, path)) {
                        break;
                    }
                    i5++;
                }
                return Integer.valueOf(i5);
        }
    }
}
