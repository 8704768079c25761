package cn.ralrotra.client460820;

public class CListGridImgTxtActivity extends CListActivity {
}
