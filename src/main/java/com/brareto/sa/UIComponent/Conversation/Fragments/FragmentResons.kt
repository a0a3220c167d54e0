/*
 * Bottom sheet that lets the user pick one reason from a conversation and reports the chosen
 * reason's id. onCreateView reads the conversation from the fragment arguments. Its reasons list
 * becomes the adapter's backing list, and taps toggle a single selection in place. onConfirm reads
 * the selection through onGetSelectedReson, where 0 means nothing is chosen. The caller must
 * assign listener before the user confirms.
 */
package com.brareto.sa.UIComponent.Conversation.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.ButterKnife
import butterknife.OnClick

import com.brareto.sa.Listners.OnGetPositionSelected
import com.brareto.sa.R
import com.brareto.sa.UIComponent.Conversation.Controllers.ReasonsAdapters
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.data.Model.ConversationModel.ConversationModel
import com.brareto.sa.data.Model.ConversationModel.ReasonModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import es.dmoral.toasty.Toasty

import kotlinx.android.synthetic.main.fragment_ressons.view.*

class FragmentResons : BottomSheetDialogFragment() {
    var model: ConversationModel? = null
    // The same list the adapter shows, so the isSelect flags changed here are what the rows
    // display.
    lateinit var models: MutableList<ReasonModel>
    var mAdapter: ReasonsAdapters? = null
    // lateinit: confirming before it is assigned throws.
    lateinit var listener: OnGetPositionSelected
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_ressons, container, false)
        ButterKnife.bind(this, view)

        // Throws if the arguments or the model are missing.
        model = arguments!!.getSerializable(Constant.PassingKeys.MODEL) as ConversationModel
        // A null reasons list throws here.
        models = (model?.reasons as MutableList<ReasonModel>?)!!

        view.recycler?.layoutManager = LinearLayoutManager(activity)
        mAdapter = ReasonsAdapters(context!!, models)
        mAdapter?.setListner(object : OnGetPositionSelected {
            override fun onGetPosition(position: Int) {
                // With row 1 selected, tapping row 3 leaves only row 3 selected, and tapping row 3
                // again leaves none selected.
                val wasSelected = models.get(position).isSelect
                for (i in 0 until models.size) {
                    if (models.get(i).isSelect) {
                        models.get(i).isSelect = false
                    }
                }
                models.get(position).isSelect = !wasSelected
                mAdapter?.updateAll(models)
            }
        })
        view.recycler?.adapter = mAdapter


        return view
    }


    // Returns the id of the first selected reason, or 0 when none is selected.
    fun onGetSelectedReson(): Int {
        for (i in 0 until models.size) {
            if (models.get(i).isSelect == true) {
                return models.get(i).id
            }

        }
        return 0

    }

    @OnClick(R.id.tv_confirm)
    fun onConfirm() {
        // A reason whose id is 0 counts as no selection and gets the warning instead.
        if (onGetSelectedReson() != 0) {
            // The sheet closes before the listener runs, and the listener gets the reason id, not
            // a row position.
            dismiss()
            listener.onGetPosition(onGetSelectedReson())
        } else {
            Toasty.warning(context!!, getString(R.string.msg_valid), 3).show()

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
