package cn.ralrotra.client460820;

public class CListGalleryActivity extends CListActivity {
}
