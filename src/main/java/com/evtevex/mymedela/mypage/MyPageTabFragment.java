package com.evtevex.mymedela.mypage;

/**
 * The my-page tab of the main screen: MyPageFragment itself, so the main screen can hand it the
 * pending checklist when it attaches.
 */
public class MyPageTabFragment extends MyPageFragment {
}
