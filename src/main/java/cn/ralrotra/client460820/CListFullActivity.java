package cn.ralrotra.client460820;

public class CListFullActivity extends CListActivity {
}
