/*
 * Serves the repair-area endpoints: create, rename, paged list, school list, delete and two tree
 * views. Areas form a hierarchy through parentId, and the tree endpoints use the given school id
 * as the parent of the top level. Both tree endpoints load every area once through getRepairAreas
 * and build the tree in memory by recursive filtering on parentId. One recursion has no depth
 * limit and the other stops after a set number of levels. Create and rename keep names unique
 * among siblings by looking up name plus parent first.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairAreaControllerAPI;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.pojo.RepairArea;
import com.zalrinix.model.request.updateRepairAreaRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.RepairAreaTreeVo;
import com.zalrinix.model.vo.RepairSchoolVo;
import com.zalrinix.services.RepairAreaService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

/**
 *  区域视图层
 */
@RestController
public class RepairAreaController implements RepairAreaControllerAPI {
    /**
     *  区域服务类
     */
    @Autowired
    private RepairAreaService repairAreaService;

    /**
     * 添加区域楼层
     *
     * @param repairArea 区域信息
     * @return
     */
    @Override
    public CommonResult InsertRepairArea(RepairArea repairArea, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // Uniqueness is checked by name within the same parent, so equal names under different
        // parents are allowed.
        RepairArea data=repairAreaService.queryAreaByName(repairArea.getName(),repairArea.getParentId());
        if(data!=null){
            return CommonResult.fail("该区域楼层已存在！");
        }
        int result=repairAreaService.insertRepairArea(repairArea);
        return result>0?CommonResult.ok("添加成功"):CommonResult.fail("添加失败");
    }

    @Override
    public CommonResult updateRepairAreaById(updateRepairAreaRequest urar, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // The sibling lookup uses the record's current parent. If the record is missing, the
        // duplicate check is skipped and the update's count decides the result.
        RepairArea data=repairAreaService.getRepairById(urar.getId());
        RepairArea otherData=data==null?null:repairAreaService.queryAreaByName(urar.getName(),data.getParentId());
        // A match only conflicts when it is a different record, so renaming an area to its own
        // name passes.
        if(data!=null&&otherData!=null&&!data.getId().equals(otherData.getId())){
            return CommonResult.fail("该区域楼层已存在！");
        }
        // Only id and name are sent, so a rename never moves an area to another parent.
        RepairArea ra=new RepairArea();
        ra.setId(urar.getId());
        ra.setName(urar.getName());
        int result=repairAreaService.updateRepairArea(ra);
        return result>0?CommonResult.ok("修改成功"):CommonResult.fail("修改失败");
    }

    @Override
    public CommonResult queryPageRepairAreas(int currentPage, int pageCount, String name) {
        PageUtils<RepairArea> result=repairAreaService.queryPageRepairAreas(currentPage,pageCount,name);
        return CommonResult.ok(result);
    }

    @Override
    public CommonResult queryRepairSchools() {
        List<RepairSchoolVo> result=repairAreaService.queryRepairSchools();
        return CommonResult.ok(result);
    }

    @Override
    public CommonResult deleteRepairAreaById(int id) {
        // Existence is checked first so a missing id gets its own message.
        RepairArea data=repairAreaService.getRepairById(id);
        if(data==null){
            return CommonResult.fail("当前数据不存在，删除失败！");
        }
        int result=repairAreaService.deleteRepairAreaById(id);
        return result>0?CommonResult.ok("删除成功"):CommonResult.fail("删除失败");
    }

    @Override
    public CommonResult queryRepairAreaTree(int schoolId) {
        // Every area is loaded once and the tree is cut from that list in memory, rooted at the
        // school id.
        List<RepairArea> result=repairAreaService.getRepairAreas();
        List<RepairAreaTreeVo> datas=QueryAreaTreeRecords(schoolId,result);
        return CommonResult.ok(datas);
    }

    /**
     * 查询出整颗关联树，父id为当前传参id；（无限极分类）
     *
     * @param parentID
     * @param lists
     * @return
     */
    private List<RepairAreaTreeVo> QueryAreaTreeRecords(Integer parentID, List<RepairArea> lists) {
        List<RepairAreaTreeVo> newTrees = new ArrayList<>();
        // Each call rescans the whole list for direct children of parentID, so the tree costs one
        // scan per node.
        List<RepairArea> datas = lists.stream().filter(e -> e.getParentId().equals(parentID)).collect(Collectors.toList());
        for (RepairArea data : datas) {
            RepairAreaTreeVo item = RepairAreaTreeVo.builder()
                    .id(data.getId()).parentId(data.getParentId())
                    .name(data.getName()).build();
            List<RepairAreaTreeVo> news = QueryAreaTreeRecords(item.getId(), lists);
            // A node gets its children list only when it has children, so leaves keep children
            // unset instead of an empty list.
            if (news==null||news.size()==0) {
                newTrees.add(item);
            } else {
                item.setChildren(news);
                newTrees.add(item);
            }
        }
        return newTrees;
    }

    /**
     * 查询某学校的区域楼层关联树（楼层-宿舍号）
     *
     * @param schoolId 学校ID
     * @return
     */
    @Override
    public CommonResult queryRepairAreaSecond(int schoolId) {
        List<RepairArea> result=repairAreaService.getRepairAreas();
        // Depth 2 limits the tree to the school's direct children and their children, matching
        // floor and room.
        List<RepairAreaTreeVo> datas=QueryAreaTreeRecords(schoolId,result,2);
        return CommonResult.ok(datas);
    }

    /**
     * 查询关联树，父id为当前传参id，最多向下查询i层
     *
     * @param parentID
     * @param lists
     * @param i 剩余层数
     * @return
     */
    private List<RepairAreaTreeVo> QueryAreaTreeRecords(Integer parentID, List<RepairArea> lists,int i) {
        // The level count is decremented first. Starting at 2, the first call keeps children (1
        // left), the next call keeps grandchildren (0 left), and the call after that goes to -1
        // and returns nothing, which ends the recursion.
        i--;
        List<RepairAreaTreeVo> newTrees = new ArrayList<>();
        List<RepairArea> datas = lists.stream().filter(e -> e.getParentId().equals(parentID)).collect(Collectors.toList());
        // Once no levels remain, the found children are discarded, so the loop below adds no nodes
        // and recursion stops.
        if(i<0){
            datas=new ArrayList<>();
        }
        for (RepairArea data : datas) {
            RepairAreaTreeVo item = RepairAreaTreeVo.builder()
                    .id(data.getId()).parentId(data.getParentId())
                    .name(data.getName()).build();
            List<RepairAreaTreeVo> news = QueryAreaTreeRecords(item.getId(), lists,i);
            if (news==null||news.size()==0) {
                newTrees.add(item);
            } else {
                item.setChildren(news);
                newTrees.add(item);
            }
        }
        return newTrees;
    }

}
