/*
 * Feeds a ListView from a caller-owned list of code entries. Each row shows the entry's name and a
 * check image chosen by that entry's own check flag. The adapter keeps the caller's list reference
 * rather than a copy, so the rows follow whatever that list holds each time the view asks again.
 */
package net.fennovik.youke.ui.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetCodeListRes;

public class DeclareResonAdapter extends BaseAdapter {

    public int checkIndex = 0;

    // 아이템을 담아둘 어레이 리스트
    private ArrayList<GetCodeListRes.Code> listData = new ArrayList<GetCodeListRes.Code>();

    private LayoutInflater inflater;

    // 기본 생성자
    public DeclareResonAdapter(Context context, ArrayList<GetCodeListRes.Code> aData) {
        // Replaces the empty default list with the caller's list by reference; a null list would
        // fail later when getCount calls size.
        listData = aData;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return listData.size();
    }

    @Override
    public Object getItem(int position) {

        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.declare_reason_list_item, parent, false);
        }

        TextView tvText = (TextView) convertView.findViewById(R.id.tvText);
        ImageView ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);

        GetCodeListRes.Code data = (GetCodeListRes.Code) getItem(position);

        tvText.setText(data.getCodeIdName());

        // Both branches set the text state and the check image because convertView may be a
        // recycled row still showing another entry's mark; setting only one branch would leave
        // stale checks on reused rows.
        if(data.isCheck())
        {
            tvText.setSelected(true);
            ivCheck.setBackgroundResource(R.drawable.edit_check_on);
        }
        else
        {
            tvText.setSelected(false);
            ivCheck.setBackgroundResource(R.drawable.edit_check_off);
        }

        return convertView;
    }
}
