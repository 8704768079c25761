package cn.ralrotra.client460820;

public class CListGridActivity extends CListActivity {
}
