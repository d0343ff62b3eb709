/*
 * Serves a school's repair-article endpoints: create, rename, paged list, delete, flat list, tree,
 * materials listing and drag reordering. Articles form a hierarchy through parentId, with 0 as the
 * top parent, and siblings are ordered by orderNum. The materials listing ties two services
 * together. It gathers child ids from RepairArticleTypeService and turns them into a FIND_IN_SET
 * condition for RepairConsumeService. It then hangs each returned consume row on the articles
 * whose child ids it shares.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairArticleTypeControllerAPI;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.pojo.RepairArticleType;
import com.zalrinix.model.request.updateArticleDetailRequest;
import com.zalrinix.model.request.updateArticleNumRequest;
import com.zalrinix.model.request.updateRepairArticleTypeRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.RepairArticleChildVo;
import com.zalrinix.model.vo.RepairArticleConsumeVo;
import com.zalrinix.model.vo.RepairArticleTypeTreeVo;
import com.zalrinix.model.vo.RepairWorkTypeVo;
import com.zalrinix.services.RepairArticleTypeService;
import com.zalrinix.services.RepairConsumeService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 *  维修物品视图类
 */
@RestController
public class RepairArticleTypeController implements RepairArticleTypeControllerAPI {
    /**
     *  耗材服务类
     */
    @Autowired
    private RepairConsumeService repairConsumeService;
    /**
     *  物品服务类
     */
    @Autowired
    private RepairArticleTypeService repairArticleTypeService;

    /**
     * 添加学校物品
     *
     * @param rat 物品
     * @return
     */
    @Override
    public CommonResult InsertRepairArticleType(RepairArticleType rat, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // Names must be unique within one school, so the lookup is scoped by schoolId.
        RepairArticleType data=repairArticleTypeService.getRepairArticleTypeByName(rat.getName(),rat.getSchoolId());
        if(data!=null){
            return CommonResult.fail("该物品已存在！");
        }
        int result=repairArticleTypeService.insertRepairArticleType(rat);
        return result>0?CommonResult.ok("添加成功"):CommonResult.fail("添加失败");
    }

    /**
     * 编辑物品
     *
     * @param uratr 物品
     * @return
     */
    @Override
    public CommonResult updateRepairArticleTypeById(updateRepairArticleTypeRequest uratr, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        RepairArticleType data=repairArticleTypeService.getRepairArticleTypeByName(uratr.getName(),uratr.getSchoolId());
        // Finding its own row under the same name is not a conflict, so a rename that keeps the
        // name passes.
        if(data!=null&&!data.getId().equals(uratr.getId())){
            return CommonResult.fail("该物品已存在！");
        }
        // Only id and name are sent, so school and parent stay as stored.
        RepairArticleType rat=new RepairArticleType();
        rat.setId(uratr.getId());
        rat.setName(uratr.getName());
        int result=repairArticleTypeService.updateRepairArticleType(rat);
        return result>0?CommonResult.ok("修改成功"):CommonResult.fail("修改失败");
    }

    /**
     * 查询学校物品
     *
     * @param currentPage 当前页
     * @param pageCount   每页显示条数
     * @param name        物品名称
     * @return
     */
    @Override
    public CommonResult queryPageRepairArticleTypes(int currentPage, int pageCount, String name) {
        PageUtils<RepairArticleType> result=repairArticleTypeService.queryPageRepairArticleTypes(currentPage,pageCount,name);
        return CommonResult.ok(result);
    }

    /**
     * 删除物品
     *
     * @param id 主键ID
     * @return
     */
    @Override
    public CommonResult deleteRepairArticleTypeById(int id) {
        // Existence is checked first so a missing id gets its own message.
        RepairArticleType data=repairArticleTypeService.getRepairById(id);
        if(data==null){
            return CommonResult.fail("当前数据不存在，删除失败！");
        }
        int result=repairArticleTypeService.deleteRepairArticleTypeById(id);
        return result>0?CommonResult.ok("删除成功"):CommonResult.fail("删除失败");
    }

    /**
     * 查询学校物品关联树
     *
     * @param schoolId 学校ID
     * @return
     */
    @Override
    public CommonResult queryRepairArticleTypeTree(int schoolId) {
        List<RepairArticleType> result=repairArticleTypeService.getRepairArticleTypesBySchoolId(schoolId);
        // The tree starts at parentId 0, the top level of the school's articles.
        List<RepairArticleTypeTreeVo> datas=QueryArticleTypeTreeRecords(0,result);
        return CommonResult.ok(datas);
    }

    /**
     * 查询某学校下物品
     *
     * @param schoolId 学校ID
     * @return
     */
    @Override
    public CommonResult queryRepairArticleType(int schoolId) {
        List<RepairWorkTypeVo> result=repairArticleTypeService.getRepairArticleTypes(schoolId);
        return CommonResult.ok(result);
    }

    /**
     * 查询某学校下各物品的材料
     *
     * @param schoolId 学校ID
     * @param keyWord  材料名称
     * @return
     */
    @Override
    public CommonResult queryConsumeMaterial(int schoolId, String keyWord) {
        List<RepairArticleChildVo> result=repairArticleTypeService.getRepairParentArticleTypes(schoolId);
        // Every article's comma-separated child ids are joined, split again and deduplicated. For
        // example, "3,5" and "5,7" give 3, 5 and 7.
        List<String> articleIds=Arrays.stream(StringUtils.join(result.stream().map(RepairArticleChildVo::getChildId).collect(Collectors.toList()), ',').split(",")).distinct().collect(Collectors.toList());
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<articleIds.size();i++){
            // Each id becomes one FIND_IN_SET test against article_id, and the tests are joined
            // with " or ". Three ids give FIND_IN_SET(3,article_id) or FIND_IN_SET(5,article_id)
            // or FIND_IN_SET(7,article_id).
            sb.append("FIND_IN_SET(" + articleIds.get(i) + ",article_id)");
            if(i+1!=articleIds.size()){
                sb.append(" or ");
            }
        }
        String sql=sb.toString();
        // The OR condition is passed to the consume query together with the school and keyword
        // filters.
        List<RepairArticleConsumeVo> consumeResult=repairConsumeService.queryArticleConsumes(schoolId,keyWord,sql);
        for(RepairArticleChildVo article:result){
            List<String> ids=new ArrayList<>(Arrays.asList(article.getChildId().split(",")));
            // Both sides are wrapped in commas, so whole ids are compared rather than substrings.
            // For example, ",15," contains ",15," but not ",5,".
            List<RepairArticleConsumeVo> datas=consumeResult.stream().filter(e->ids.stream().anyMatch(id->("," + e.getArticleId() + ",").contains("," + id + ","))).collect(Collectors.toList());
            // Consumes are assigned only when something matched, so unmatched articles keep their
            // field unset.
            if(datas.size()>0){
                article.setConsumes(datas);
            }
        }
        return CommonResult.ok(result);
    }

    /**
     * 查询出整颗关联树，父id为当前传参id；（无限极分类）
     *
     * @param parentID
     * @param lists
     * @return
     */
    private List<RepairArticleTypeTreeVo> QueryArticleTypeTreeRecords(Integer parentID, List<RepairArticleType> lists) {
        List<RepairArticleTypeTreeVo> newTrees = new ArrayList<>();
        // Children of parentID are picked from the school's full list and sorted by orderNum
        // before nodes are built.
        List<RepairArticleType> datas = lists.stream().filter(e -> e.getParentId().equals(parentID)).sorted(Comparator.comparing(RepairArticleType::getOrderNum)).collect(Collectors.toList());
        for (RepairArticleType data : datas) {
            RepairArticleTypeTreeVo item = RepairArticleTypeTreeVo.builder()
                    .id(data.getId()).schoolId(data.getSchoolId()).parentId(data.getParentId())
                    .name(data.getName()).orderNum(data.getOrderNum()).build();
            // Recursion builds each child's subtree, and leaves get no children list.
            List<RepairArticleTypeTreeVo> news = QueryArticleTypeTreeRecords(item.getId(), lists);
            if (news==null||news.size()==0) {
                newTrees.add(item);
            } else {
                news.sort(Comparator.comparing(RepairArticleTypeTreeVo::getOrderNum));
                item.setChildren(news);
                newTrees.add(item);
            }
        }
        return newTrees;
    }

    /**
     * 物品拖拽排序
     *
     * @param datas 物品数组
     * @return
     */
    @Override
    public CommonResult dragArticle(@RequestBody updateArticleNumRequest datas) {
        // A null body and a null article list both return the same message before anything is
        // written.
        if (datas == null) {
            return CommonResult.fail("参数不能为空");
        }
        if (datas.getArticles() == null) {
            return CommonResult.fail("参数不能为空");
        }
        List<RepairArticleType> rats = new ArrayList<>();
        // Each entity carries only id and orderNum, so the batch update touches ordering alone.
        for (updateArticleDetailRequest data : datas.getArticles()) {
            RepairArticleType rat = new RepairArticleType();
            rat.setId(data.getId());
            rat.setOrderNum(data.getOrderNum());
            rats.add(rat);
        }
        // The whole batch reports one boolean, so failures are not broken down per article.
        boolean updateBatch = repairArticleTypeService.updateBatchArticle(rats);
        if (!updateBatch) {
            return CommonResult.fail("拖拽失败");
        }
        return CommonResult.ok("拖拽成功");
    }
}
