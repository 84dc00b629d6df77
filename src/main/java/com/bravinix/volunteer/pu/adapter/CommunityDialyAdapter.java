/*
 * Renders the user's scene posts as a feed. Each row shows the activity name, optional text, the
 * day and a Chinese month name taken from the creation time, a grid of photos, and a panel of
 * likers and comments. Every tappable part calls event with the row's item, an optional comment
 * and an action code, and event passes the action to methods on the hosting
 * MyCommunityDialyActivity, so the Context given must be that activity. Per-item flags such as
 * popShow and isAgree are read on every bind, so a row changes only after the item is changed and
 * the adapter is refreshed.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.CommentVO;
import com.bravinix.volunteer.pu.domain.SceneSetVO;
import com.bravinix.volunteer.pu.ui.ImagePagerActivity;
import com.bravinix.volunteer.pu.ui.MyCommunityDialyActivity;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.addpic.GridViewAdapter;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class CommunityDialyAdapter extends BaseAdapter {
    private Context cxt;
    private LinkedList<SceneSetVO> lists;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept in a field so the dialog's button listener, which is built before the dialog exists,
     * can dismiss it when clicked.
     */
    private TextViewAlertDialog delDialog;


    public CommunityDialyAdapter(LinkedList<SceneSetVO> lists,Context cxt){
        this.lists = lists;
        this.cxt = cxt;
        mLayoutInflater = LayoutInflater.from(cxt);
    }

    public int getCount() {
        if(lists != null){
            return lists.size();
        }else{
            return 0;
        }
    }

    public Object getItem(int position) {
        if(lists != null){
            return lists.get(position);
        }else{
            return null;
        }
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder ;
        if(convertView == null){
            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.community_dialy_item, null);
            holder.dayTxt = (TextView)convertView.findViewById(R.id.dayTxt);
            holder.monthTxt = (TextView)convertView.findViewById(R.id.monthTxt);
            holder.content = (TextView)convertView.findViewById(R.id.content);
            holder.gridView = (GridView)convertView.findViewById(R.id.gridView);
            holder.actNameTxt = (TextView)convertView.findViewById(R.id.actNameTxt);
            holder.popBtn = (ImageView)convertView.findViewById(R.id.popBtn);
            holder.popLinear = (LinearLayout)convertView.findViewById(R.id.popLinear);
            holder.agreeBtn = (TextView)convertView.findViewById(R.id.agreeBtn);
            holder.pingBtn = (TextView)convertView.findViewById(R.id.pingBtn);
            holder.agreeUsers = (TextView)convertView.findViewById(R.id.agreeUsers);
            holder.pingLinear = (LinearLayout)convertView.findViewById(R.id.pingLinear);
            holder.commLinear = (LinearLayout)convertView.findViewById(R.id.commLinear);
            holder.commLine = convertView.findViewById(R.id.commLine);  //点赞/评论分界线
            holder.delCommTxt = (TextView)convertView.findViewById(R.id.delCommTxt);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }
        final SceneSetVO vo = (SceneSetVO)getItem(position);
        holder.actNameTxt.setText(vo.getActName());
        // A null content hides the text view; it is still set to null first, which clears text
        // left by a recycled row.
        if(vo.getContent() == null){
            holder.content.setText(vo.getContent());
            holder.content.setVisibility(View.GONE);
        }else{
            holder.content.setText(vo.getContent());
            holder.content.setVisibility(View.VISIBLE);
        }
        // Expects createTime as "date time", with a date of year-month-day joined by "-"; for a
        // date part yyyy-03-07, dateStrs holds the year, "03" and "07".
        String timeStr = vo.getCreateTime().split(" ")[0];
        String [] dateStrs = timeStr.split("-");
        // A leading zero is dropped by keeping only the second character, so "07" shows "7" while
        // "17" shows as it is.
        if(dateStrs[2].subSequence(0, 1).equals("0")){
            holder.dayTxt.setText(dateStrs[2].subSequence(1, 2));
        }else{
            holder.dayTxt.setText(dateStrs[2]);
        }
        // Chinese numerals for months 1 to 12, read at index month minus 1.
        String [] months = {"一","二","三","四","五","六","七","八","九","十","十一","十二"};
        // "03" parses its second character to 3 and shows months[2] plus 月; "12" parses whole to
        // 12 and shows months[11].
        if(dateStrs[1].subSequence(0, 1).equals("0")){
            holder.monthTxt.setText(months[Integer.parseInt((String)dateStrs[1].subSequence(1, 2))-1]+"月");
        }else{
            holder.monthTxt.setText(months[Integer.parseInt(dateStrs[1])-1]+"月");
        }

        // Each listener captures this bind's vo and position, so the buttons of a recycled row act
        // on the item it shows now.
        holder.popBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event(vo,null,0,position);
            }
        });
        holder.agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event(vo,null,1,position);
            }
        });
        holder.pingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event(vo,null,2,position);
            }
        });

        // getList must not return null. The likes-and-comments panel is hidden only when there is
        // no liker name and no comment; inside it, the liker line and the comment list show by
        // which of them is present, and the divider shows only when both are.
        if((vo.getAgreenName() == null || "".equals(vo.getAgreenName())) && vo.getList().isEmpty()){
            holder.commLinear.setVisibility(View.GONE);
        }else{
            holder.commLinear.setVisibility(View.VISIBLE);
            if((vo.getAgreenName() == null || "".equals(vo.getAgreenName())) && !vo.getList().isEmpty()){
                holder.agreeUsers.setVisibility(View.GONE);
                holder.pingLinear.setVisibility(View.VISIBLE);
                holder.commLine.setVisibility(View.GONE);
            }else if((vo.getAgreenName() != null && !"".equals(vo.getAgreenName())) && vo.getList().isEmpty()){
                holder.agreeUsers.setVisibility(View.VISIBLE);
                holder.pingLinear.setVisibility(View.GONE);
                holder.commLine.setVisibility(View.GONE);
            }else{
                holder.agreeUsers.setVisibility(View.VISIBLE);
                holder.pingLinear.setVisibility(View.VISIBLE);
                holder.commLine.setVisibility(View.VISIBLE);
            }


            if(vo.getAgreenName() != null && !"".equals(vo.getAgreenName())){
                // Builds HTML with each liker name in the accent colour and black commas between
                // them, so names A and B read "A,B" with A and B coloured; Html.fromHtml turns it
                // into styled text.
                String[] array = Util.getAgreeName(vo.getAgreenName());
                String str = null;
                for(int i =0 ; i < array.length ; i++){
                    if(i==0){
                        str = "<font color=\"#2BD0E6\">"+array[i]+"</font>";
                    }else{
                        str = str + "<font color=\"#000000\">"+","+"</font>"+"<font color=\"#2BD0E6\">"+array[i]+"</font>";
                    }
                }
                String h = "<html>"+str+"</html>";
                holder.agreeUsers.setText(Html.fromHtml(h));
            }
            if(!vo.getList().isEmpty()){
                // Comment views are rebuilt on each bind, and the container is emptied first
                // because a recycled row still holds the comment views of the item it showed
                // before.
                final List<CommentVO> commList = vo.getList();
                //   评论内容
                holder.pingLinear.removeAllViews();
                for(int i = 0; i < commList.size(); i++){
                    final TextView commTxt = (TextView)mLayoutInflater.inflate(R.layout.commtextview, null);
                    final CommentVO comm = commList.get(i);
                    String h1 = null;
                    // isReplay 0 gives "name:content", 1 gives "name 回复 toName:content", and any
                    // other value gives empty text.
                    if(comm.getIsReplay() == 0){
                        h1 = "<html> "+"<font color=\"#2BD0E6\">"+comm.getRealName()+"</font><font color=\"#000000\">"+":"+comm.getContent()+"</font></html>";
                    }else if(comm.getIsReplay() == 1){
                        h1 = "<html> "+"<font color=\"#2BD0E6\">"+comm.getRealName()+"</font>"+"<font color=\"#000000\">回复</font>"+"<font color=\"#2BD0E6\">"+comm.getToName()+"</font>"+"<font color=\"#000000\">"+":"+comm.getContent()+"</font></html>";
                    }else{
                        h1 = "";
                    }
                    commTxt.setText(Html.fromHtml(h1));
                    // Passes the tapped comment with code 3, so the activity knows which comment
                    // was touched.
                    commTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            event(vo,comm,3,position);
                        }
                    });
                    holder.pingLinear.addView(commTxt);
                }
            }

        }



        if(vo.isPopShow()){
            holder.popLinear.setVisibility(View.VISIBLE);
        }else{
            holder.popLinear.setVisibility(View.GONE);
        }
        // isAgree 1 shows the btn_quxiao background; any other value shows btn_zan.
        if(vo.getIsAgree() == 1){
            holder.agreeBtn.setBackgroundResource(R.mipmap.btn_quxiao);
        }else{
            holder.agreeBtn.setBackgroundResource(R.mipmap.btn_zan);
        }

        //显示场景图片
        final String s = vo.getImgm() == null ? null : vo.getImgm().trim();
        // imgm holds image paths split by ";", so "a;b" fills two grid cells; a null or blank
        // value hides the grid. A new GridViewAdapter is set on each bind, so a recycled row never
        // shows another item's photos.
        if(s != null && !"".equals(s)){
            String [] ImgArray = s.split(";");
            holder.gridView.setVisibility(View.VISIBLE);
            final ArrayList<String> mList = new ArrayList<>();
            mList.addAll(Arrays.asList(ImgArray));
            GridViewAdapter gridAdapter = new GridViewAdapter(cxt,mList,1);
            holder.gridView.setAdapter(gridAdapter);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
                    Intent intent = new Intent(cxt, ImagePagerActivity.class);
                    // The start goes through a plain Context, which outside an activity needs the
                    // new-task flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Sends the whole path list and the tapped index, so the pager opens on the
                    // image that was touched.
                    intent.putExtra("type", 1);
                    intent.putExtra("images",mList);
                    intent.putExtra("image_index", arg2);
                    cxt.startActivity(intent);
                }
            });
        }else{
            holder.gridView.setVisibility(View.GONE);
        }


        holder.delCommTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event(vo,null,6,position);
            }
        });

        return convertView;
    }

    /**
     * Maps action codes to activity calls: 0 popBtn, 1 agreeBtn, 2 pingBtn, 3 pingContentBtn with
     * the comment, and 6 a delete confirmation; codes with no case do nothing. If cxt is not a
     * MyCommunityDialyActivity, the cast throws ClassCastException.
     */
    protected void event(final SceneSetVO vo, CommentVO comm, int what,int position) {
       final MyCommunityDialyActivity activity = (MyCommunityDialyActivity) cxt;
        switch (what){
            case 0:   //   显示弹出框
                activity.popBtn(vo);
                break;
            case 1:   //  点赞
                activity.agreeBtn(vo);
                break;
            case 2:   // 评论
                activity.pingBtn(vo, position);
                break;
            case 3:    //  点击评论内容
                activity.pingContentBtn(vo,comm,position);
                break;
            case 6:       //  删除现场照片
                // Only the dialogLeftBtn id dismisses the dialog and then calls delActivityScene;
                // dialogRightBtn only dismisses it. delDialog is replaced on every press.
                delDialog = new TextViewAlertDialog(cxt, "删除", "确定", "取消", "确定删除现场照片吗？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch(v.getId()){
                                    case R.id.dialogLeftBtn:
                                        delDialog.dismiss();
                                        activity.delActivityScene(vo);          //删除现场照片
                                        break;
                                    case R.id.dialogRightBtn:
                                        delDialog.dismiss();
                                        break;
                                }
                            }
                        });
                delDialog.show();
                break;

        }

    }

    /**
     * Caches the row's views; commLine is the divider drawn between the liker line and the
     * comments.
     */
    class Holder{
        TextView dayTxt;
        TextView monthTxt;
        TextView content;
        GridView gridView;
        TextView actNameTxt;
        ImageView popBtn;
        LinearLayout popLinear;
        TextView agreeBtn;
        TextView pingBtn;
        TextView agreeUsers;
        LinearLayout pingLinear;
        LinearLayout commLinear;
        View commLine;
        TextView delCommTxt;
    }

}
